package isdd.testes;

import isdd.planodeacesso.IISDPA;
import isdd.planodeacesso.IISDPAConexao;
import isdd.planodeacesso.IISDPAConexaoSistemaSeguranca;
import isdd.planodeacesso.ISDPAFactory;
import isdd.planodeacesso.ISDPAStatusRecepcao;
import isdd.util.ISDException;

import java.io.UnsupportedEncodingException;

/**
 * @see Exemplo de aplicacao com transacao com area de restart com conexao com o
 *      sistema de seguranca.
 */

public class TestePASeg {

	/**
	 * Same flow as TestePARst, but the transaction is opened through a security-system connection.
	 * On error code 17 two recovery sends are attempted.
	 */
	public static void main(String[] args) {

		String strAplic = new String("isdd0050");		
		String strEntrada = new String();
		String strNovaSenha = null;
		String strConfirmaSenha = null;
		String strAutorizado = null;
		String strUsuario = new String("0000001");
		String strSenha = new String("<SENHA>");
		byte[] bufConv = new byte[11];
		int codRetApl = 0;
		int statusRx = 0;

		/* Declara interfaces da conexao e status de recepcao */
		IISDPAConexao objpaconn = null;
		IISDPAConexaoSistemaSeguranca objIsdpaconnseg = null;

		try {

			System.out.println("\n-> Registrando ...");

			/*
			 * Solicita a fabrica para efetuar a instanciacao do objeto para
			 * acessar o PA
			 */
			IISDPA objIsdPa = ISDPAFactory.criarObjeto("TstJava");

			// The security connection must exist before conectarTransacao, because it is passed to
			// it. The new-password, confirmation and authorization arguments are left null.
			System.out.println("\n-> Conectando Sistema Seguranca ...");

			/* Conecta ao sistema de seguranca */
			objIsdpaconnseg = objIsdPa.conectarSistemaSeguranca(null,
					1, strUsuario, strSenha,
					strNovaSenha, strConfirmaSenha, strAutorizado,
					'1');

			System.out.println("Cód.Usuário = " + strUsuario);
			// The password itself is never printed, only a fixed mask.
			System.out.println("Senha Usuário = ********");

			System.out.println("\n-> Conectando ...");
			
			/* Conecta a transacao */
			objpaconn = objIsdPa.conectarTransacao(strAplic, objIsdpaconnseg);

			/* Envia ao servidor a chamada */
			String strSaida;
			strSaida = "00010000001";

			System.out.println("\n-> Transmitindo ...");			

			System.out.println("Dados transmitidos " + strSaida);
			System.out.println("Nro Bytes transmitidos " + strSaida.length());
			
			// Cp037 is single-byte, so the 11 characters become 11 bytes.
			bufConv = strSaida.getBytes("Cp037");

			objpaconn.transmitir(bufConv);

			/* Enquanto existirem blocos recebe os dados */
			while (((statusRx == 0) || (statusRx == 16) ) && (codRetApl == 0)) {

				System.out.println("\n-> Recebendo dados ...");

				/* Faz a recepcao */
				ISDPAStatusRecepcao objrecebestatus = objpaconn.receber();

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
		catch (UnsupportedEncodingException erroconv) {
			System.out.print("Erro na conversao dos dados");
		}		
		
		// Trata as possiveis excessoes
		catch (ISDException erro) {
			// The two code-17 blocks below test the same condition, so both run in order: first a
			// different request is resent, then a restart area is sent. Each block has its own
			// try, so a failure in the first does not stop the second.
			System.out.print("\nErro no metodo: " + erro.getFuncaoErro()
					+ "\nCodigo de erro: " + erro.getCodigoErro() + "\nErro: "
					+ erro.getMensagem() + "\nErro Secundario: "
					+ erro.getCodigoErroSecundario());

			/*
			 * Se o codigo do erro for 17, tenta retransmitir os dados
			 */

			if (erro.getCodigoErro() == 17) {

				// Only one receber is made here, not the block loop used above, so any further
				// blocks of this reply are left unread.
				try {

					System.out.println("Re-transmitindo...");

					/* Envia ao servidor a chamada */
					String strSaida = "00022000001";
					
					bufConv = strSaida.getBytes("Cp037");
					
					// objpaconn is still null if the error was raised before conectarTransacao
					// returned. The resulting NullPointerException then falls to the generic catch
					// below.
					objpaconn.transmitir(bufConv);

					System.out.println("Recebendo...");

					/* Faz a recepcao */
					ISDPAStatusRecepcao objrecebestatus = objpaconn.receber();

					byte[] bufRx = objrecebestatus.getBufferRx();
					statusRx = objrecebestatus.getStatusRecepcao();
					codRetApl = objrecebestatus.getCodRetornoAplicacao();
					
					/* Converte para String antes de apresentar na tela. */
					strEntrada = new String(bufRx, 0 , bufRx.length, "Cp037");

					System.out.println("Dados Recebidos: " + strEntrada);					
					System.out.println("Status Recep: " + objrecebestatus.getStatusRecepcao());						
					System.out.println("Cod. de Retorno da Aplicacao: " + objrecebestatus.getCodRetornoAplicacao());
					System.out.println("Nro bytes recebidos: " + bufRx.length);

				} catch (UnsupportedEncodingException eConv) {
					System.out.print("Erro na conversao dos dados");
					eConv.printStackTrace();

				} catch (ISDException e) {
					System.out.println("Mensagem do Erro: " + e.getMensagem());
					System.out.println("Codigo do Erro:  " + e.getCodigoErro());
					e.printStackTrace();
				} catch (Exception e) {
					System.out.println("Mensagem do Erro: " + e.getMessage());
					e.printStackTrace();
				}
			}

			/*
			 * Se o codigo do erro for 17, tenta reenviar a area de restart
			 */

			if (erro.getCodigoErro() == 17) {

				try {

					System.out.println("Re-enviando restart ...");

					// Passed as null to the second parameter of transmitirAreaReinicio; only
					// bufRestart carries data.
					byte[] bufReinicio = null;

					System.out.println("\n-> Transmitindo Area Restart manual ...");
					
					/* Envia ao servidor a chamada */
					String strSaida = "00010000050";
					
					byte[] bufRestart = strSaida.getBytes("Cp037");
					
					objpaconn.transmitirAreaReinicio(bufRestart, bufReinicio);

					System.out.println("Recebendo...");

					/* Faz a recepcao */
					ISDPAStatusRecepcao objrecebestatus = objpaconn.receber();

					byte[] bufRx = objrecebestatus.getBufferRx();
					statusRx = objrecebestatus.getStatusRecepcao();
					codRetApl = objrecebestatus.getCodRetornoAplicacao();
					
					/* Converte para String antes de apresentar na tela. */
					strEntrada = new String(bufRx, 0 , bufRx.length, "Cp037");

					System.out.println("Dados Recebidos: " + strEntrada);					
					System.out.println("Status Recep: " + objrecebestatus.getStatusRecepcao());						
					System.out.println("Cod. de Retorno da Aplicacao: " + objrecebestatus.getCodRetornoAplicacao());
					System.out.println("Nro bytes recebidos: " + bufRx.length);
					
				} catch (UnsupportedEncodingException eConv) {
					System.out.print("Erro na conversao dos dados");
					eConv.printStackTrace();

				} catch (ISDException e) {
					System.out.println("Mensagem do Erro: " + e.getMensagem());
					System.out.println("Codigo do Erro:  " + e.getCodigoErro());
					e.printStackTrace();
				} catch (Exception e) {
					System.out.println("Mensagem do Erro: " + e.getMessage());
					e.printStackTrace();
				}
			}

		}
		 catch (Exception erro) {
			System.out.print("\nMensagem Erro: " + erro.getMessage());
			// This is the last application return code received, or still 0 if no reply was read.
			System.out.print("\nCodigo Erro: " + codRetApl);

			erro.printStackTrace();
		} finally {
			/*
			 * Ao final da transacao e fundamental desconectar a transacao
			 * (caso ocorra algum erro, nao havera problemas).
			 */
			try {
				// The security connection is closed first. The inner finally makes the transaction
				// disconnect run even if that call throws. If both throw ISDException, only the
				// second one reaches the catch below.
				try {
					/* Desconecta o sistema de seguranca */
					if (objIsdpaconnseg != null) {
						System.out.println("\n-> Desconectando Sistema Seguranca ...");
						objIsdpaconnseg.desconectarSistemaSeguranca();
					}
				} finally {
					/* Desconecta a transacao, mesmo se o sistema de seguranca falhar */
					if (objpaconn != null) {
						System.out.println("\n-> Desconectando Transacao ...");
						objpaconn.desconectarTransacao();
					}
				}

			} catch (ISDException erro) {
				System.out.print("\nErro no metodo: "
						+ erro.getFuncaoErro() + "\nCodigo de erro: "
						+ erro.getCodigoErro() + "\nErro: "
						+ erro.getMensagem() + "\nErro Secundario: "
						+ erro.getCodigoErroSecundario());
			}

			System.out.println("\n-> Fim.");

			// Exits with status 0 whatever happened above.
			System.exit(0);
		}
	}
}
