/*
 * Delivers one text message to one host and port on its own thread. A caller sets the address
 * through a constructor or through setIP and setPort, then calls sendMsg, which stores the text
 * and starts the thread. run opens a new socket, writes the bytes, flushes, waits half a second
 * and closes the socket. When connecting or writing throws, run hands this instance to the MServer
 * given at construction through addFailedClient, which keeps it so the address and message can be
 * sent again. Because sendMsg uses Thread.start, each instance sends only once.
 */
package kr.co.zenretec.pushServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class MClient extends Thread
{
    /**
     * Kept after the send so that a resend can read it back with getMsg.
     */
    private String msg; //the msg you want to send to clients.
    private String clientIP; //IP of client
    private int port; // SAP of client
    private int status;
    private Socket sock;
    private OutputStream os;
    private BufferedOutputStream bos;
    private InputStream is;
    private BufferedInputStream bis;
    /**
     * Receives this instance through addFailedClient when run fails; only the constructors that
     * take a server set it.
     */
    private MServer server;
    
    public MClient(MServer server)
    {
        this.server = server;
    }
    public MClient(String ip,int port,MServer server)
    {
        try
        {
            clientIP =ip ;
            this.port = port;  
            this.server = server;
        } catch (Exception e)
        {
            Log.setLog("Exception in Constructor of MClient, "+clientIP+":"+this.port+" "+e.toString());
        }
    }
    public MClient(String ip,int port)
    {
        try
        {
            clientIP =ip ;
            this.port = port;           
        } catch (Exception e)
        {
            Log.setLog("Exception in Constructor of MClient, "+e.toString());
        }
    }
    
    /**
     * Wraps the socket's streams in buffers, first opening a new socket to clientIP and port when
     * the current one reports it is not connected. Exceptions are logged, not thrown.
     */
    public void initialize()
    {
        try
        {
            if(!sock.isConnected())
            {
                sock = new Socket(clientIP,port);
            }
            os = sock.getOutputStream();
            is = sock.getInputStream();
            
            bos = new BufferedOutputStream(os);
            bis = new BufferedInputStream(is);  
        } catch (Exception e)
        {
            Log.setLog("Exception is occured in initialize() method of Mclient class, "+e.toString());
        }
    }
    
    /**
     * Same as initialize(), but first replaces the stored address.
     */
    public void initialize(String ip,int port)
    {
        try
        {
            clientIP = ip;
            this.port = port;
            if(!sock.isConnected())
            {
                sock = new Socket(clientIP,this.port);
            }
            os = sock.getOutputStream();
            is = sock.getInputStream();
            
            bos = new BufferedOutputStream(os);
            bis = new BufferedInputStream(is);  
        } catch (Exception e)
        {
            Log.setLog("Exception is occured in initialize(String ip,int port) method of Mclient class, "+e.toString());
        }
    }
    
    public String getIP()
    {
        return clientIP;
    }
    
    public int getPort()
    {
        return port;
    }
    
    public String getMsg()
    {
        return msg;
    }
    
    public void setMsg(String msg)
    {
        this.msg = msg;
    }
    
    /**
     * Closes the socket only when it reports connected; run calls this after its delay.
     */
    public void disconnect()
    {
        try
        {
            if(sock.isConnected())
            {
                sock.close();
            }
        } catch (Exception e)
        {
            Log.setLog("Exception is occured in disconnect() method of Mclient, "+e.toString());
        }
    }
    
    /**
     * Thread.start can run once per instance, and a second call throws
     * IllegalThreadStateException, so every send needs a new MClient.
     */
    public  void sendMsg(String msg)
    {   
        this.msg = msg; 
        start();
    }
    
    public void setIP(String ip)
    {
        clientIP = ip;
    }
    
    public void setPort(int port)
    {
        this.port = port;
    }
    
    /**
     * Runs on the thread started by sendMsg and always connects anew, so it ignores any socket
     * that initialize opened.
     */
    public void run()
    {
        try
        {
            sock = new Socket(clientIP,port);
            if((sock!=null)&&sock.isConnected()) //connection status
            {
                os = sock.getOutputStream();
                is = sock.getInputStream();
                
                bos = new BufferedOutputStream(os);
                bis = new BufferedInputStream(is);
                
                // getBytes uses the platform default charset, so the receiver must decode with the
                // same one; the printed value is the byte count.
                byte[] msgB = msg.getBytes();
                System.out.println(msgB.length);
                bos.write(msgB,0,msgB.length);
                
                bos.flush();
                // Waits 500 ms after the flush before the socket is closed.
                sleep(500); 
                disconnect(); 
                
                Log.setLog("message("+msg+") is sent to "+clientIP+":"+port);
            } 
            else
            {
                System.out.println("fail");
                server.addFailedClient(this); //when it failed to connect
            }
        } catch (Exception e)
        {
            // A failure here (unresolved host, refused connection or write error) reports this
            // instance, with its msg, to the server for a later resend.
            System.out.println("fail");
            server.addFailedClient(this);//when it failed to send
            Log.setLog("exception is occured while sending message to "+clientIP+":"+port+" "+e.toString());
        }
    }
    
    /**
     * Sends one message to a local port; the MServer built here empties its failed-client file in
     * its constructor.
     */
    public static void main(String[] args) throws InterruptedException
    {
        MServer ms = new MServer();
        MClient mc1 = new MClient("127.0.0.1",23016,ms);
        
        mc1.sendMsg("2213213213213213");
    }
}
