/*
 * Repeats the TesteIns connect-and-send sequence 500,000 times without reading any reply. Each
 * pass registers a new factory object, connects to "EXTR", transmits the same Cp037-encoded
 * message and disconnects in its finally block. Errors are printed inside the loop, so a failed
 * pass does not stop the later ones.
 */
package isdd.testes;

import isdd.instantaneo.IISDINS;
import isdd.instantaneo.IISDINSConexao;
import isdd.instantaneo.ISDINSFactory;
import isdd.instantaneo.ISDINSRoteadorCICS;
import isdd.util.ISDException;

import java.io.UnsupportedEncodingException;

public class TesteInsLoop {
    public static void main(String[] args) {
        String strSaida = new String();
		String strEntrada = new String();
		String strAplic = new String("EXTR");
        byte[] bufTx = new byte[127];
        byte[] bufRx = new byte[1024];
        int iCont = 0;
        IISDINSConexao objInsConn = null;
        ISDINSRoteadorCICS objRxRoteador = null;

        // The counter is raised before the work, so passes are numbered 1 to 500000 and the loop
        // ends after the pass in which iCont reaches 500000.
        do {
            iCont++;
            // Reset on each pass so the finally block only disconnects a connection opened in this
            // pass, never one already closed in an earlier pass.
            objInsConn = null;
            System.out.println("Contador: " + iCont);

    		try {
    			System.out.println("--> Teste do Instantaneo em Java...\n");
    			System.out.println("--> Registrando...\n");
    			IISDINS objIsdins = ISDINSFactory.criarObjeto("TesteINS",
    					4);
    			System.out.println("--> Conectando...");
    			System.out.println("Aplicacao: " + strAplic);
    			objInsConn = objIsdins.conectarTransacao(strAplic);
    			strSaida = "014000000003963NA00000000";
    			strSaida += "00000000000000000000";
    			strSaida += "00000000004040N00023";
                strSaida += "0200000000000000000000000000000";
                strSaida += "050000000000002396300004040000";
    			bufTx = strSaida.getBytes("Cp037");
    			System.out.println("\n--> Transmitindo...");
    			System.out.println("Buffer Transmissao: " + strSaida);
    			System.out.println("Nro bytes transmitidos: " + bufTx.length);
    			// No receber call follows, so each pass only sends and then disconnects.
    			objInsConn.transmitir(bufTx);
    		} catch (UnsupportedEncodingException erroconv) {
    			System.out.print("Erro na conversao dos dados.");
    		} catch (ISDException e) {
    			System.out.print("\nErro no metodo: " + e.getFuncaoErro()
    					+ "\nCodigo de erro: " + e.getCodigoErro() + "\nErro: "
    					+ e.getMensagem() + "\nErro Secundario: "
    					+ e.getCodigoErroSecundario());
    		} catch (Exception erro) {
    			erro.printStackTrace();
    		} finally {
    			try {
    				if (objInsConn != null) {
    					System.out.println("\n--> Desconectando Transacao...");
    					objInsConn.desconectarTransacao();
    				}
    			} catch (ISDException erro) {
    				System.out.print("\nErro no metodo: " + erro.getFuncaoErro()
    						+ "\nCodigo de erro: " + erro.getCodigoErro()
    						+ "\nErro: " + erro.getMensagem()
    						+ "\nErro Secundario: "
    						+ erro.getCodigoErroSecundario());
    			}
            }
        } while (iCont < 500000);
		// The exit runs once, after all passes, rather than inside the finally block.
		System.out.println("\n-> Fim.");
		System.exit(0);
    }
}
