/*
 * Opens, uses and closes a transaction connection 500000 times in a row, as a repetition test.
 * Each pass gets an access object from the factory, connects to transaction "ISDD0040", prints the
 * server name, sends the single character "1" and never reads a reply. The finally block
 * disconnects whatever connection the pass opened, and errors are printed without stopping the
 * loop.
 */
package isdd.testes;

import isdd.planodeacesso.IISDPA;
import isdd.planodeacesso.IISDPAConexao;
import isdd.planodeacesso.ISDPAFactory;
import isdd.planodeacesso.ISDPAStatusRecepcao;
import isdd.util.ISDException;
import isdd.util.ISDInfoServidor;
import isdd.utilities.ISDCodesCharSet;
import isdd.utilities.ISDFieldTypes;

public class TestePALoop implements ISDFieldTypes, ISDCodesCharSet {

	public static void main(String[] args) {

		System.out.println("Passei aqui!");		
		
		String strAplic = new String("ISDD0040");
		String strRecebe = new String();		
		String bufferDadosEnvio = null;
		int codRetApl = 0;
		int statusRx = 0;
		int nroBloco = 0;
		// Incremented at the top of each pass and checked after it, so the do-while runs exactly
		// 500000 passes, numbered 1 to 500000.
		int iCont = 0;
		
		/* Declara interfaces da conexao e status de recepcao */
		IISDPAConexao objpaconn = null;
		ISDPAStatusRecepcao objrecebestatus = null;
		
			do {

				iCont++;
				// Reset on every pass so that, if connecting fails, the finally block does not
				// disconnect the previous pass's connection a second time.
				objpaconn = null;
				
				System.out.println("Contador: " + iCont);
				
				try {
	
					System.out.println("\n-> Registrando ...");
	
					/*
					 * Solicita para a fabrica o objeto para acessar o PA
					 */
					IISDPA objIsdPa = ISDPAFactory.criarObjeto("TstJava");
	
					System.out.println("\n-> Conectando ...");
	
					System.out.println("Aplicação: " + strAplic);
	
					/* Conecta a transação */
					objpaconn = objIsdPa.conectarTransacao(strAplic);
					
					ISDInfoServidor iis = objpaconn.consultarInfoServidor();
					
					System.out.println("\n->consultarInfoServidor...");
					System.out.println("\nUtilizando servidor: " + iis.getNomeServidor());
					
					/* Prepara buffer para envio de dados. */
					bufferDadosEnvio = "1";

					System.out.println("\n-> Transmitindo ...");
					System.out.println("Dados enviados: " + bufferDadosEnvio);
					
					/* Faz a transmissao. */
					objpaconn.transmitir(bufferDadosEnvio.getBytes("Cp037"));
					
				}				
				// Trata as excessoes
				catch (ISDException erro) {
					// Printing the error lets the loop go on to the next pass.
					System.out.print("\nErro no metodo: " + erro.getFuncaoErro()
							+ "\nCodigo de erro: " + erro.getCodigoErro()
							+ "\nErro: " + erro.getMensagem()
							+ "\nErro Secundario: "
							+ erro.getCodigoErroSecundario());
		
				} 	
					catch (Exception erro) {
					erro.printStackTrace();
				} finally {
					/*
					 * Ao final da transacao e fundamental desconectar a transacao
					 * (caso ocorra algum erro, nao havera problemas).
					 */
					try {
						/* Desconecta transacao */
						if (objpaconn != null) {
							System.out.println("\n-> Desconectando Transacao ...");
							objpaconn.desconectarTransacao();
						}
		
					} catch (ISDException erro) {
						System.out.print("\nErro no metodo: "
								+ erro.getFuncaoErro() + "\nCodigo de erro: "
								+ erro.getCodigoErro() + "\nErro: "
								+ erro.getMensagem() + "\nErro Secundario: "
								+ erro.getCodigoErroSecundario());
					}
				}

			}
			while (iCont < 500000);
			
		System.out.println("\n-> Fim.");

		// Ends the JVM with status 0 even if non-daemon threads are still running.
		System.exit(0);
	}
}
