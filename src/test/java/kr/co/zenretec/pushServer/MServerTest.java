/*
 * Drives an MServer against loopback listening sockets, with its client list file and
 * failed-client file in a per-test temporary folder. listen opens a listener whose accept gives up
 * after five seconds, so a delivery that never comes fails the test instead of hanging it. receive
 * reads one connection until the sender closes it. The tests check the client file after adds and
 * removes, broadcasting, direct sending, and the recording and resending of failed deliveries.
 */
package kr.co.zenretec.pushServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MServerTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File clientFile;
    private File failedFile;

    @Before
    public void setUp()
    {
        clientFile = new File(folder.getRoot(), "ClientInfo");
        failedFile = new File(folder.getRoot(), "failedClient");
    }

    private MServer server()
    {
        // Each call makes a new MServer on the same two files, so a second server in one test
        // starts from what the first one wrote.
        return new MServer(clientFile.getPath(), failedFile.getPath());
    }

    private static ServerSocket listen(int port) throws Exception
    {
        ServerSocket s = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        s.setSoTimeout(5000);
        return s;
    }

    // Accepts one delivery and reads it to the end.
    private static String receive(ServerSocket s) throws Exception
    {
        Socket in = s.accept();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream is = in.getInputStream();
        for (int b = is.read(); b != -1; b = is.read())
        {
            out.write(b);
        }
        in.close();
        return out.toString();
    }

    private static List<String> lines(File f) throws Exception
    {
        return Files.readAllLines(f.toPath());
    }

    @Test
    public void keepsClientListInFile() throws Exception
    {
        MServer ms = server();
        ms.setPort(7000);
        ms.addClient("127.0.0.1,127.0.0.2");
        ms.addClient("127.0.0.2");
        ms.addClient("127.0.0.3:5000,127.0.0.4", 6000);
        ms.addClient("127.0.0.4", 6000);
        assertTrue(ms.isClient("127.0.0.4", 6000));
        assertEquals(Arrays.asList("127.0.0.1", "127.0.0.2", "127.0.0.3:5000", "127.0.0.4:6000"), lines(clientFile));

        ms.removeClient("127.0.0.3", 5000);
        // After the removal every remaining entry is expected with a port, the bare ones taking
        // the 7000 given to setPort.
        assertEquals(Arrays.asList("127.0.0.1:7000", "127.0.0.2:7000", "127.0.0.4:6000"), lines(clientFile));

        // Standard output is swapped to capture the report and restored in finally, so a throwing
        // report cannot leave later tests writing into the buffer.
        PrintStream stdout = System.out;
        ByteArrayOutputStream report = new ByteArrayOutputStream();
        System.setOut(new PrintStream(report, true));
        try
        {
            ms.reportClientList();
        }
        finally
        {
            System.setOut(stdout);
        }
        assertTrue(report.toString().contains("127.0.0.2:7000"));

        ms.removeClients();
        assertEquals(0, lines(clientFile).size());
    }

    @Test
    public void broadcastsToEveryListedClient() throws Exception
    {
        ServerSocket a = listen(0);
        ServerSocket b = listen(0);
        MServer ms = server();
        ms.setPort(a.getLocalPort());
        ms.addClient("127.0.0.1");
        ms.addClient("127.0.0.1", b.getLocalPort());
        ms.initServer();
        ms.sendMsg("hello");
        assertEquals("hello", receive(a));
        assertEquals("hello", receive(b));
        ms.sendMsg("again");
        assertEquals("again", receive(a));
        assertEquals("again", receive(b));
    }

    @Test
    public void clientDeliversOneMessageAndServerDisconnects() throws Exception
    {
        ServerSocket s = listen(0);
        MServer ms = server();
        new MClient("127.0.0.1", s.getLocalPort(), ms).sendMsg("one");
        assertEquals("one", receive(s));

        ms.addClient("127.0.0.1", s.getLocalPort());
        ms.initServer();
        ms.sendMsg("two");
        Socket in = s.accept();
        InputStream is = in.getInputStream();
        byte[] got = new byte[3];
        // Only three bytes are read, not to end of stream, because this delivery keeps its
        // connection open; the loop adds up partial reads until n reaches 3.
        for (int n = 0; n < 3; n += is.read(got, n, 3 - n))
        {
        }
        assertEquals("two", new String(got));
        // The client keeps the connection open for 500 ms; disconnect closes it at once.
        ms.disconnect();
        // 300 ms is under the 500 ms the client holds on, so reading -1 in time shows disconnect
        // closed it; otherwise the read would time out and throw.
        in.setSoTimeout(300);
        assertEquals(-1, is.read());
    }

    @Test
    public void sendsDirectlyToEachEntry() throws Exception
    {
        ServerSocket a = listen(0);
        ServerSocket b = listen(0);
        server().sendMsgDirect("127.0.0.1:" + a.getLocalPort() + ",127.0.0.1", b.getLocalPort(), "hi");
        assertEquals("hi", receive(a));
        assertEquals("hi", receive(b));
        // The file keeps both entries as given: the first with its own port, the second bare
        // although it was sent on b's port.
        assertEquals(Arrays.asList("127.0.0.1:" + a.getLocalPort(), "127.0.0.1"), lines(clientFile));
    }

    @Test
    public void recordsFailedDeliveriesAndSendsThemAgain() throws Exception
    {
        ServerSocket a = listen(0);
        ServerSocket b = listen(0);
        // Closing both listeners leaves two ports with nothing listening, so both deliveries fail.
        a.close();
        b.close();
        MServer ms = server();
        MClient first = new MClient("127.0.0.1", a.getLocalPort(), ms);
        MClient second = new MClient("127.0.0.1", b.getLocalPort(), ms);
        first.sendMsg("first");
        second.sendMsg("first");
        first.join();
        second.join();
        // join above waits for both attempts to end; the two failures to one address leave a
        // single line holding only the IP.
        assertEquals(Arrays.asList("127.0.0.1"), lines(failedFile));
        // Adding a client keeps the pending failures.
        ms.addClient("127.0.0.9");

        // The test expects the resend on both original ports, although the file holds only the IP,
        // and expects the file emptied afterwards.
        a = listen(a.getLocalPort());
        b = listen(b.getLocalPort());
        ms.sendFailedMsg();
        assertEquals("first", receive(a));
        assertEquals("first", receive(b));
        assertEquals(0, lines(failedFile).size());

        // A new server reloads the failed IPs and sends to them on its client port.
        Files.write(failedFile.toPath(), Arrays.asList("127.0.0.1"));
        ServerSocket c = listen(0);
        MServer reloaded = server();
        reloaded.setPort(c.getLocalPort());
        reloaded.initServer();
        reloaded.sendFailedMsg();
        // An accept within five seconds shows the reloaded server connected on c's port; the
        // content is not read.
        c.accept().close();
    }
}
