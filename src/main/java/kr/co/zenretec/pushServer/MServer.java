/*
 * Keeps a file-backed list of push targets, sends one message to all of them and remembers which
 * ones failed. Lines in clientInfoFile are "ip" or "ip:port". initServer loads them into
 * clientInfo as MClient objects, using clientPort when a line has no port, and loads failed IPs
 * into fails. sendMsg and sendFailedMsg start one MClient thread per target. When a delivery
 * fails, that thread calls the synchronized addFailedClient, which updates both fails and the
 * failed-client file. sendMsg and disconnect work on clientInfo, which starts empty, so initServer
 * must run before them.
 */
package kr.co.zenretec.pushServer;

import java.util.Vector;

import kr.co.zenretec.util.Tokenizer;

public class MServer
{
    private String curClientIP;
    
    private MClient[] clients;
    private FileMng clientInfoFile; //where clients' informations are written on.
    private FileMng failedClient; //where failed clients' informations are written on.
    /**
     * MClient entries loaded by initServer; sendMsg replaces each one with a new instance.
     */
    private Vector clientInfo ;
    /**
     * Failed MClient entries, filled by initServer from the file and by addFailedClient from the
     * sender threads.
     */
    private Vector fails ;
    /**
     * Port given to stored entries that lack one; 23015 unless setPort changes it.
     */
    private int clientPort; 
    private boolean redo; //if redo , it is true

    /**
     * Uses fixed Windows paths and empties the failed-client file on every construction, while the
     * path-taking constructor keeps the file's contents.
     */
    public MServer()
    {
    	clientInfo = new Vector();
    	fails = new Vector();
        clientInfoFile = new FileMng("C:\\\\pushServerFiles\\ClientInfo");
        failedClient = new FileMng("C:\\\\pushServerFiles\\failedClient");
        failedClient.clear();
        clientPort = 23015;
    }
    public MServer(String clientInfoFilePath, String failedClientFilePath)
    {
    	clientInfo = new Vector();
    	fails = new Vector();
        clientInfoFile = new FileMng(clientInfoFilePath);
        failedClient = new FileMng(failedClientFilePath);
        clientPort = 23015;
    }
    
    public void initServer()
    {        
        try
        {
            String ip = null;
        	int port = 0;
        	String tmp = null;
        	
        	clientInfo.clear();
        	fails.clear();
        	
            for(int i=0;i<clientInfoFile.getLineCnt();i++)
            {
                tmp = clientInfoFile.getLine(i);
                Tokenizer token = new Tokenizer(tmp,":");
                if(token.next())
                	ip = token.getString();
                if(token.next())
                	port = Integer.parseInt(token.getString());
                else
                	port = clientPort;
                
                clientInfo.add(new MClient(ip,port,this));
            }
            
            for(int i=0;i<failedClient.getLineCnt();i++)
            {
                tmp = failedClient.getLine(i);
                fails.add(new MClient(tmp,clientPort,this));
            }
        } catch (Exception e)
        {
            Log.setLog("Exception is occured in initServer method of MServer class:"+e.toString());
        }
    }
    
    public void sendMsg(String msg)
    {
        int i = 0;
        
        // Each client sends on its own thread, so this loop returns before any delivery finishes.
        // The log line only means the sends were started. A thread starts only once, so each
        // entry is replaced by a new MClient for the same address, which disconnect then reaches.
        for(i=0;i<clientInfo.size();i++)
        {
            MClient client = (MClient)clientInfo.get(i);
            client = new MClient(client.getIP(),client.getPort(),this);
            clientInfo.set(i,client);
            client.sendMsg(msg);
        }
        Log.setLog("sending all the messages...");
    }
    
    public void sendMsgDirect(String ips, int port, String msg)
    {
    	try
    	{
	    	String tmp = null;
	    	Tokenizer token;
	    	Tokenizer portToken;
	    	token = new Tokenizer(ips,",");
            while(token.next())
            {
                tmp = token.getString();
                // Each entry has its own MClient, since one instance delivers one message.
                MClient mc = new MClient(this);
                if(tmp.indexOf(":")==-1)
                {
                	mc.setIP(tmp);
                	mc.setPort(port);	
                }
                else
                {
                	portToken = new Tokenizer(tmp,":");
        			portToken.next();
		    		mc.setIP(portToken.getString());
		    		portToken.next();
		    		mc.setPort(Integer.parseInt(portToken.getString()));
                }
                
                mc.initialize();
                mc.sendMsg(msg);
                
                clientInfoFile.addLine(tmp);
                clientInfoFile.flush();
                
                Log.setLog("sending all the messages...");
            }
    	}catch (Exception e)
        {
            Log.setLog("Exception is occured in addClient(String clientIP,int port) of MServer class:"+e.toString());
        }
    }
    
    /**
     * Stores each comma-separated IP bare, so initServer loads it with clientPort. isClient skips
     * IPs already stored at clientPort, either bare or as "ip:clientPort".
     */
    public void addClient(String clientIP)
    {
        String ip = null;
        
        try
        {
            Tokenizer token = new Tokenizer(clientIP,",");
            while(token.next())
            {
            	ip = token.getString();
            	if(isClient(ip,clientPort))
            		continue;
                clientInfoFile.addLine(ip);
                clientInfoFile.flush();
                Log.setLog("new client("+ip+") is added.");
            }
            
        } catch (Exception e)
        {
            Log.setLog("Exception is occured in addClient() method of MServer class: "+e.toString());
        }
    }
    
    public void addClient(String clientIP,int port)
    {
    	try
    	{
	    	String tmp = null;
	    	String tmp2 = null;
	    	String tmp3 = null;
	    	Tokenizer portToken;
	    	Tokenizer token = new Tokenizer(clientIP,",");
            while(token.next())
            {
                tmp = token.getString();
                if(tmp.indexOf(":")==-1)
                	tmp = tmp + ":" + String.valueOf(port);

                portToken = new Tokenizer(tmp,":");
		    	portToken.next();
		    	tmp2 = portToken.getString();
		    	portToken.next();
		    	tmp3 = portToken.getString();
           
            	if(isClient(tmp2,Integer.parseInt(tmp3)))
            		continue;
                clientInfoFile.addLine(tmp);
                clientInfoFile.flush();
                Log.setLog("new client("+tmp+") is added.");
            }
    	}catch (Exception e)
        {
            Log.setLog("Exception is occured in addClient(String clientIP,int port) of MServer class:"+e.toString());
        }
    }
    
    /**
     * This method is called inside when message delivery failed. 
     * @param client failed client instance itself 
     */
    public synchronized void addFailedClient(MClient client) 
    {
        // Synchronized because several sender threads call it at once on the shared list and file.
        // The instance is always kept in fails for its msg, but its IP goes to the file only once,
        // and the match is by IP alone, so a second port on the same host adds no line.
        fails.add(client);
         for(int i=0;i<failedClient.getLineCnt();i++)
            {
                if(failedClient.getLine(i).equals(client.getIP()))
                return;
            }
        
        failedClient.addLine(client.getIP());
        failedClient.flush();
    }
    
    /**
     * Empties only the file; clientInfo keeps its entries until the next initServer.
     */
    public void removeClients()
    {
        clientInfoFile.clear();        
        Log.setLog("remove all of the clients");
    }
    
    /**
     * Calls disconnect on each entry in clientInfo; after sendMsg these are the most recently
     * started senders.
     */
    public void disconnect()
    {
        for(int i=0;i<clientInfo.size();i++)
        {
            MClient client = (MClient)clientInfo.get(i);
            if(client != null)
                client.disconnect();
        }        
        Log.setLog("disconnect from all of the clients");
    }
    
    public void sendFailedMsg()
    {
        redo = true;
        
        // The list is copied and cleared before resending, so clients that fail again are re-added
        // by addFailedClient to an empty list and file. Each resend goes through a new MClient
        // with the failed one's address and getMsg(), since a thread starts only once.
        Vector tmp = (Vector)fails.clone();
        
        fails.clear();
        failedClient.clear();
        for(int i=0;i<tmp.size();i++)
        { 
            MClient client = (MClient)tmp.get(i);
            new MClient(client.getIP(),client.getPort(),this).sendMsg(client.getMsg());
        }
        Log.setLog("sending all failed messages.....");
    }
    
    /**
     * Applies to portless entries from the next initServer on, and to the default-port match in
     * isClient.
     */
    public void setPort(int port)
    {
        clientPort = port;
        Log.setLog("set client SAP(port):"+port);
    }
    
    public boolean isClient(String ip,int port)
    {
         // Reads the file rather than clientInfo, so entries added since the last initServer
         // count.
         for(int i=0;i<clientInfoFile.getLineCnt();i++)
         {
        	 // The stored line is "ip:port", or a bare "ip" that initServer loads with clientPort.
        	 if(clientInfoFile.getLine(i).equals(ip+":"+port) || (port==clientPort && clientInfoFile.getLine(i).equals(ip)))
        		 return true;
         }
         return false;
    }
    
    public void removeClient(String ip,int port)
    {
    	int i;
    	MClient tmp = null;
    	this.initServer();
    	for(i=0;i<clientInfo.size();i++)
    	{
    		tmp = (MClient)clientInfo.get(i);
    		if(tmp.getIP().equals(ip)&&tmp.getPort()==port)
    		{
    			clientInfo.remove(i);
    			break;
    		}
    	}
    	clientInfoFile.clear();
    	for(i=0;i<clientInfo.size();i++)
    	{
    		tmp = (MClient)clientInfo.get(i);
    		this.addClient(tmp.getIP(),tmp.getPort());
    	}   	
    }
    
    /**
     * Reloads from the file first, so each printed line shows a file entry as ip:port with the
     * default port filled in.
     */
    public void reportClientList()
    {
    	int i;
    	String ip;
    	int port;
    	this.initServer();
    	MClient tmp = null;
    	

    	for(i=0;i<clientInfo.size();i++)
    	{
    		tmp = (MClient)clientInfo.get(i);
    		ip = tmp.getIP();
    		port = tmp.getPort();
    		System.out.println(ip+":"+port);
    		
    	}   	
    }
    
    /**
     * Adds one entry to the default client file.
     */
    public static void main(String[] args)
    {        
        MServer ms = new MServer();
        
        ms.addClient("127.0.0.1",12346);
    }
}
