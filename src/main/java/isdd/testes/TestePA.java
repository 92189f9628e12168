/*
 * Manual test of the isdd.planodeacesso client: it registers as "TstJava", connects to transaction
 * "ISDD0040" and prints the server name reported for the connection. It then sends the single
 * character "1" encoded in Cp037 and reads one reply. The reply object carries the data buffer, a
 * reception status and an application return code, and all three are printed. The connection is
 * closed in finally, and the JVM ends with System.exit(0).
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

import java.io.UnsupportedEncodingException;

public class TestePA implements ISDFieldTypes, ISDCodesCharSet {
	public static void main(String[] args) {
		System.out.println("Passei aqui!");
		

		String strAplic = new String("ISDD0040");
		String strEntrada = new String();
		String bufferDadosEnvio = null;
		int codRetApl = 0;
		int statusRx = 0;
		int nroBloco = 0;
		int iCont = 0;
		IISDPAConexao objpaconn = null;

		ISDPAStatusRecepcao objrecebestatus = null;

		try {
			System.out.println("\n-> Registrando ...");
			IISDPA objIsdPa = ISDPAFactory.criarObjeto("TstJava");

			System.out.println("\n-> Conectando ...");
			System.out.println("Aplicação: " + strAplic);
			objpaconn = objIsdPa.conectarTransacao(strAplic);

			// Server information is queried on the open connection, so this must come after
			// conectarTransacao.
			ISDInfoServidor iis = objpaconn.consultarInfoServidor();
			
			System.out.println("\n->consultarInfoServidor...");
			System.out.println("\nUtilizando servidor: " + iis.getNomeServidor());			

			bufferDadosEnvio = "1";
			
			System.out.println("\n-> Transmitindo ...");
			System.out.println("Dados enviados: " + bufferDadosEnvio);
			objpaconn.transmitir(bufferDadosEnvio.getBytes("Cp037"));
				System.out.println("\n-> Recebendo dados ...");
				// Only one receber call is made, so only the first reply block is read and
				// nroBloco always prints 1.
				objrecebestatus = objpaconn.receber();
				byte[] bufRx = objrecebestatus.getBufferRx();
				
				statusRx = objrecebestatus.getStatusRecepcao();
				codRetApl = objrecebestatus.getCodRetornoAplicacao();

				// Decoded with the same Cp037 code page used to encode the request.
				strEntrada = new String(bufRx, 0, bufRx.length, "Cp037");
				System.out.println("Dados Recebidos: " + strEntrada);
				System.out.println("Bloco = " + (++nroBloco));
				System.out.println("Status Recepcao: " + objrecebestatus.getStatusRecepcao());
				System.out.println("Cod. de Retorno da Aplicacao: " + objrecebestatus.getCodRetornoAplicacao());
				System.out.println("Nro bytes recebidos: " + bufRx.length);
			
		} catch (UnsupportedEncodingException erroconv) {
			System.out.print("Erro na conversao dos dados");
		} catch (ISDException erro) {
			System.out.print("\nErro no metodo: " + erro.getFuncaoErro() + 
					"\nCodigo de erro: " + erro.getCodigoErro() + 
					"\nErro: " + erro.getMensagem() + 
					"\nErro Secundario: " + erro.getCodigoErroSecundario());
		} catch (Exception erro) {
			erro.printStackTrace();
		} finally {
			try {
				// objpaconn is still null if registration or connection failed, so disconnect runs
				// only after a successful conectarTransacao.
				if (objpaconn != null) {
					System.out.println("\n-> Desconectando Transacao ...");
					objpaconn.desconectarTransacao();
				}
			} catch (ISDException erro) {
				System.out.print("\nErro no metodo: " + erro.getFuncaoErro() + 
						"\nCodigo de erro: " + erro.getCodigoErro() + 
						"\nErro: " + erro.getMensagem() + 
						"\nErro Secundario: " + erro.getCodigoErroSecundario());
			}
		}

		System.out.println("\n-> Fim.");
		System.exit(0);
	}
}
