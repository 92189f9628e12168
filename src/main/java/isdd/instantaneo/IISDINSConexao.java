package isdd.instantaneo;

import isdd.util.ISDException;
import isdd.util.ISDInfoServidor;

/**
 * Instances come from ISDINS.conectarTransacao, which has already padded the TRANID to exactly
 * four characters and checked that the location is null or at most 8 characters. Connections
 * created by the same ISDINS object receive the same ISDAplic and ISDInfoServidor instances. Two
 * ways of exchanging data are declared. transmitir and receber move raw byte buffers.
 * transmitirRoteadorCICS and receberRoteadorCICS go through the CICS router, and the
 * ISDINSRoteadorCICS they return carries a code that tells whether the transaction continues.
 * Every operation that can fail declares ISDException, so failures arrive as exceptions rather
 * than return values.
 */
public interface IISDINSConexao {

/**
 * Obt&eacute;m informa&ccedil;&otilde;es &agrave; respeito do status de um determinado servidor de CICS em sua regi&atilde;o default (isto &eacute;, sua pr&oacute;pria regi&atilde;o - ) 
 *
 * @return ISDInfoServidor
 * 
 * @see isdd.util.ISDInfoServidor
 * @see isdd.util.ISDException
 */	
	public ISDInfoServidor consultarInfoServidor() throws ISDException;
	
/**
 * Delega&ccedil;&atilde;o de um determinado procedimento do Lado_1 de uma determinada aplica&ccedil;&atilde;o, para que ela seja executada em outra aplica&ccedil;&atilde;o remota
 * 
 * @param abyDados - byte[] <br> 
 * Array de bytes com a seguinte estrutura:<br>
 * Se int is the bufferRx contains a valid CLIST, the following structure results:<br>
 * <li>1 byte CLIST INITIAL POSITION INDICATOR
 * <li>x*(4 bytes identifying the staritng position x  CLIST P-ELEMENT * 4 
 * <li>x* (4 bytes content x CLIST P-ELEMENT * 4
 * <li>1 byte Tipo de dados, onde H=Hexadecimad, B=Bin&aacute;rio bit a bit e C=Caractere ASCII
 * <li>4 bytes tamanho dos dados
 * <li>N bytes Dados 
 * <li>...
 * 
 * @throws ISDException
 * 
 * @see isdd.util.ISDException
 */	
	public void transmitir(byte[] abyDados) throws ISDException;

/**
 * Delega&ccedil;&atilde;o de um determinado procedimento do Lado_1 de uma determinada aplica&ccedil;&atilde;o, para que ela seja executada em outra aplica&ccedil;&atilde;o remota<br>
 * 
 * Esta tranmiss&atilde;o funciona exclusivamente com o TRANSID CSMI, atrav&eacute;s do qual as requisi&ccedil;&otilde;es s&atilde;o encaminhadas para o programa roteador de transa&ccedil;&otilde;es do INS.
 * 
 * @param bufferTx byte[] <br>
 * Estrutura com informa&ccedil;&otilde;es para o programa roteador de transa&ccedil;&otilde;es do INS
 * <li>BYTE 1 P&uacute;blico/Privado
 * <li>BYTE 2 Cliente/Servidor 
 * <li>BYTE 3 Tipo de acesso (confidencial ou n&atilde;o) 
 * <li>BYTE 4 N&atilde;o utilizado 
 * <li>BYTES 05-08 Tamanho do DATA_BUFFER 
 * <li>BYTES 09-12 Tamanho do CLIST_BUFFER 
 * <li>BYTES 13-26 Tamanho da DESCRI&Ccedil;&Atilde;O 
 * <li>BYTES 27-30 N&atilde;o utilizado 
 * <li>BYTES 31-38 Nome do PROGRAMA Remoto 
 * <li>BYTES 39-46 N&atilde;o utilizado 
 * <br><br>
 * Imediatamente ap&oacute;s esta estrutura deve ser informado um Array com os dados a serem enviados
 * <br>
 * <br>
 * Se o byte 7 da bufferTx for igual a 1, significa que o roteador encaminhou o comando/requisi&ccedil;&atilde;o como um In&iacute;cio de Transa&ccedil;&atilde;o
 * <br>
 * Se o byte 7 da bufferTx for igual a 2, significa que o roteador encaminhou o comando/requisi&ccedil;&atilde;o como uma informa&ccedil;&atilde;o de Continuidade de Transa&ccedil;&atilde;o
 * <br>
 * Se o byte 7 da bufferTx for igual a 3, significa que o roteador encaminhou o comando/requisi&ccedil;&atilde;o como um Fim de Transa&ccedil;&atilde;o
 * @throws ISDException
 * 
 * @see isdd.util.ISDException
 */	
	public void transmitirRoteadorCICS(byte[] bufferTx) throws ISDException;


/**
 * Informa o volume de informações disponíveis para receber junto ao servidor INS a partir de uma determinada conexão<br>	
 *  
 * @return int 
 * 
 * @see isdd.util.ISDException
 */	
	public int consultarDadosDisponiveis() throws ISDException;

/**
 * Recep&ccedil;&atilde;o dos procedimentos delegados. Tamb&eacute;m &eacute; usado pelo Lado_1 de uma aplica&ccedil;&atilde;o para receber os resultados do processamento remoto dos procedimentos delegados.
 * 
 * @return  byte[] <br>
 * Array de bytes com a seguinte estrutura:<br>
 * CLISTi to be returned: the following data results:<br>
 * <li>4 bytes identifying the staritng position x  CLIST P-ELEMENT * 4
 * <li>4 bytes content x CLIST P-ELEMENT * 4
 * If done without problems, the returned buffer should be:
 * <li>4 bytes identifying the staritng position x  CLIST P-ELEMENT * 4
 * <li>4 bytes content x CLIST P-ELEMENT * 4
 * <li>1 byte Tipo de dados, onde H=Hexadecimad, B=Bin&aacute;rio bit a bit e C=Caractere ASCII
 * <li>4 bytes tamanho dos dados (PART BUFFER LENGTH)
 * <li>N bytes DATA BUFFER 
 * <li>4 bytes SS_Code
 * <li>1 byte Flag SI_END, onde:
 * - '0' Ops, houve rede<br>
 * - '1' OK, acabou<br>
 * - '2' OK, continuidade para osbter demais dados<br>
 * 
 * @throws ISDException
 * 
 * @see isdd.util.ISDException
 */	
	public byte[]receber() throws ISDException;
	
/**
 * Recep&ccedil;&atilde;o dos procedimentos delegados.<br>
 *  
 * Este m&eacute;todo tamb&eacute;m &eacute; usado pelo Lado_1 de uma aplica&ccedil;&atilde;o para receber os resultados do processamento remoto dos procedimentos delegados
 * 
 * @return  ISDINSRoteadorCICS
 * 
 * @see isdd.util.ISDException
 */	
public ISDINSRoteadorCICS receberRoteadorCICS() throws ISDException;
 	
/**
 * Configura o header a ser enviado na requisi&ccedil;&atilde;o para localiza&ccedil;&atilde;o dos servidores remotos
 * 
 * @param strIdHeader String - 4 bytes - Armazena os primeiros quatro bytes do campo "user" to "Destination Parameters Block"  
 * ex.: TXT1
 * 
 * @throws ISDException
 * 
 * @see isdd.util.ISDException
 * 
 */	
	public void setIdHeader(String strIdHeader) throws ISDException;
	
/**
 * Retorna o Header configurado
 * 
 * @return  String
 * 
 */	
	public String  getIdHeader();
	
/**
* Configura o header a ser enviado na requisi&ccedil;&atilde;o para localiza&ccedil;&atilde;o do dispositivo resposo pelo roteamento
* 
* @param strPeriferico 
* String - 8 bytes - Configura o LDEV (Local Device) do "Destination Parameters Block"' 
* ex.: "PTRCICS2" ou "SC101"
* 
* @throws ISDException
* 
* @see isdd.util.ISDException
* 
*/
	public void setPerifericoRoteadorCICS(String strPeriferico) throws ISDException;
		
/**
* Recupera o dispositivo configurado
* 
* @return  String
* 
*/
	public String  getPerifericoRoteadorCICS();

/**
 * Informa uma identifica&ccedil;&atilde;o do dispositivo em quest&atilde;o
 * 
 * @param  chrIdPeriferico - char - Identifica&ccedil;&atilde;o de Transa&ccedil;&atilde;o
 * 
 * @throws ISDException
 * 
 * @see isdd.util.ISDException
 * 
 */	
	public void setIdPeriferico(char chrIdPeriferico) throws ISDException;
	
/**
 * Informa uma identifica&ccedil;&atilde;o do dispositivo em quest&atilde;o
 * 
 * @return  char - a&ccedil;&atilde;o configurada
 * 
 */	
	public char getIdPeriferico();
	
/**
 * Desconecta um determinado procedimento do Lado_1 de uma determinada aplica&ccedil;&atilde;o, para que ela seja executada em outra aplica&ccedil;&atilde;o remota
 * 
 * @throws ISDException
 * 
 * @see isdd.util.ISDException
 * 
 */	
	public void desconectarTransacao() throws ISDException;

}
