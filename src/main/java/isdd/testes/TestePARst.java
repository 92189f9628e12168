package isdd.testes;

import isdd.planodeacesso.IISDPA;
import isdd.planodeacesso.IISDPAConexao;
import isdd.planodeacesso.ISDPAFactory;
import isdd.planodeacesso.ISDPAStatusRecepcao;
import isdd.util.ISDException;

import java.io.UnsupportedEncodingException;

/**
 * @see Exemplo de aplicacao com transacao sem 
 * conexao com o sistema de seguranca.
 */

public class TestePARst {

	/**
	 * Connects without the security system and sends one request. It then reads reply blocks until
	 * the status or the application return code stops the loop. It always disconnects and exits
	 * with status 0.
	 */
	public static void main(String[] args) {

		String strAplic = new String("SBAT0735");
		String strEntrada = new String();		
		byte[] bufConv = new byte[11];
		int codRetApl = 0;
		int statusRx = 0;
		
		/* Declara interfaces da conexao e status de recepcao */
		IISDPAConexao objpaconn = null;
		ISDPAStatusRecepcao objrecebestatus = null;
		
		try {

			System.out.println("\n-> Registrando ...");

			/*
			 * Solicita a fabrica para efetuar a instanciacao do objeto para
			 * acessar o PA
			 */
			IISDPA objIsdPa = ISDPAFactory.criarObjeto("TstJava");

			System.out.println("\n-> Conectando ...");

			/* Conecta a transacao */
			objpaconn = objIsdPa.conectarTransacao(strAplic);									
			
			System.out.println("Transação conectada = " + strAplic);
			
			System.out.println("\n-> Transmitindo ...");
			
			/* Envia ao servidor a chamada */
			String strSaida;
			strSaida = "00010000001";

			System.out.println("Dados transmitidos = " + strSaida);
			// Cp037 gives one byte per character, so the 11-character string goes out as 11 bytes
			// and this printed length matches the byte count.
			System.out.println("Nro bytes transmitidos = " + strSaida.length());
			
			bufConv = strSaida.getBytes("Cp037");			
			
			// statusRx and codRetApl both start at 0, so receber runs at least once. Reception
			// continues while the status is 0 or 16 and the application return code stays 0. The
			// block that ends the loop is still printed.
			objpaconn.transmitir(bufConv);
			
			/* Enquanto existirem blocos recebe os dados */
			while (((statusRx == 0) || (statusRx == 16) ) && (codRetApl == 0)) {
				
				System.out.println("\n-> Recebendo dados ...");
						
				/* Faz a recepcao */
				objrecebestatus = objpaconn.receber();
						
				byte[] bufRx = objrecebestatus.getBufferRx();						
				statusRx = objrecebestatus.getStatusRecepcao();
				codRetApl = objrecebestatus.getCodRetornoAplicacao();
						
				/* Converte para String antes de apresentar na tela. */
				strEntrada = new String(bufRx, 0 , bufRx.length, "Cp037");

				System.out.println("Dados Recebidos: " + strEntrada);					
				System.out.println("Status Recep: " + objrecebestatus.getStatusRecepcao());						
				System.out.println("Cod. de Retorno da Aplicacao: " + objrecebestatus.getCodRetornoAplicacao());
				System.out.println("Nro bytes recebidos: " + bufRx.length);

			}
		}
		// Trata as possiveis excessoes
		catch (UnsupportedEncodingException erroconv) {
			// Reached if this JVM has no Cp037 charset, either when encoding the request or when
			// decoding a reply.
			System.out.print("Erro na conversao dos dados");
		}
		catch (ISDException erro) {
			System.out.print("\nErro no metodo: " + erro.getFuncaoErro()
					+ "\nCodigo de erro: " + erro.getCodigoErro() + "\nErro: "
					+ erro.getMensagem() + "\nErro Secundario: "
					+ erro.getCodigoErroSecundario());

		} catch (Exception erro) {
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

			System.out.println("\n-> Fim.");

			// Runs inside finally, so the exit status is 0 on every path that gets here.
			System.exit(0);
		}
	}
}
