/*
 * Chooses which of two distributor hosts to use next, alternating between them and skipping any
 * host marked as failed. Reporting a failure marks that host and starts a background thread that
 * tries a TCP connection every minute and clears the mark once a connection succeeds. All host
 * data and flags are static and guarded by one shared lock, so every instance and probe thread
 * works on the same state.
 */
package isdd.util;

import java.net.Socket;

public class Distribuidor {

	protected static class CriticalSection {}
	/**
	 * Single lock for every read and write of the failure flags and the rotation position.
	 */
	static private CriticalSection secaoCritica = new CriticalSection();

	public static final int DISTRIBUIDOR1 = 1;
	public static final int DISTRIBUIDOR2 = 2;

	// Testa o distribuidor a cada minuto ate que volte a aceitar conexoes
	protected class ThreadDistribuidor extends Thread {
		
		int    distribuidor;
		String distribuidorIP;
		int    distribuidorPorta;

		ThreadDistribuidor(int distrId, String distrIP, int distrPorta){
			distribuidor = distrId;
			distribuidorIP = distrIP;
			distribuidorPorta = distrPorta;
		}
		
		public void run ()
		{
			boolean flagErro = true;

			// Sleeps before each attempt, so the first probe comes a minute after the failure, and
			// the thread ends only after a connection succeeds.
			while (flagErro){
				try {
					Thread.sleep(60000);
				} catch (InterruptedException e) {}
				
				try {
					Socket socket = new Socket(distribuidorIP, distribuidorPorta);
					socket.close();
					flagErro = false;
					if(distribuidor==DISTRIBUIDOR1)
						setFlagErroDistr1(false);
					else
						setFlagErroDistr2(false);
				}catch( Exception e){ }
			}
		}
	}
	
	private static Distribuidor     instance = null;
	private static String distrPrimarioIP;
	private static String distrSecundarioIP;
	private static int distrPorta;
	private static boolean flagErroDistr1 = false;
	private static boolean flagErroDistr2 = false;
	private static int proximoDistribuidor = DISTRIBUIDOR1;

	
	protected void setFlagErroDistr1(boolean param) {
		synchronized (secaoCritica) {
			flagErroDistr1 = param;
		}
	}
	
	protected void setFlagErroDistr2(boolean param) {
		synchronized (secaoCritica) {
			flagErroDistr2 = param;
		}
	}
	
	protected Distribuidor(String distrPrimIP, String distrSecIP, int distrPorta){
		distrPrimarioIP = distrPrimIP.trim();
		distrSecundarioIP = distrSecIP.trim();
		Distribuidor.distrPorta = distrPorta;
	}
	
	public static Distribuidor getInstance(String distrPrimIP, String distrSecIP, int distrPorta) {
		if(instance == null)
			instance = new Distribuidor(distrPrimIP, distrSecIP, distrPorta);
		return instance;
	}

	public int obtemDistribuidor() {
		int retorno =0;
		synchronized (secaoCritica) {
			// With either address empty, only distributor 1 is used: it returns 1, or 0 (none
			// available) while 1 is flagged.
			if(distrPrimarioIP.length()==0 || distrSecundarioIP.length()==0) {
				if(flagErroDistr1)
					proximoDistribuidor = 0;
				else
					proximoDistribuidor = DISTRIBUIDOR1;
			}
			else{

				// Example with both hosts healthy: previous 1 gives 2, and the next call gives 1.
				// If only 2 is flagged and the previous choice was 1, no branch matches, so 1 is
				// kept. With both hosts flagged the result is 0, and from 0 the first host to
				// recover is chosen.
				if((proximoDistribuidor==DISTRIBUIDOR1 || proximoDistribuidor==0) && !flagErroDistr2)
					proximoDistribuidor = DISTRIBUIDOR2;
				else if((proximoDistribuidor==DISTRIBUIDOR2 || proximoDistribuidor==0) && !flagErroDistr1)
					proximoDistribuidor = DISTRIBUIDOR1;
				else if(flagErroDistr1 && flagErroDistr2)
					proximoDistribuidor = 0;
			}
			retorno = proximoDistribuidor;
		}
		return retorno;
	}
	
	public void trataErroDistribuidor(int distribuidor){
		synchronized (secaoCritica) {
			// Only the first report while a host is unflagged starts a probe, so each host has at
			// most one probe thread; any value other than DISTRIBUIDOR1 counts as distributor 2.
			if(distribuidor==DISTRIBUIDOR1){
				if(!flagErroDistr1){
					flagErroDistr1 = true;
					ThreadDistribuidor thread = new ThreadDistribuidor(DISTRIBUIDOR1, distrPrimarioIP,distrPorta);
					thread.start();
				}
			}
			else{
				if(!flagErroDistr2){
					flagErroDistr2 = true;
					ThreadDistribuidor thread = new ThreadDistribuidor(DISTRIBUIDOR2, distrSecundarioIP,distrPorta);
					thread.start();
				}
			}
		}
	}
}
