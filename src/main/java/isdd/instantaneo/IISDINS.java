package isdd.instantaneo;

import isdd.util.ISDException;
import isdd.util.ISDStatus;

/**
 * Implemented by ISDINS and created through ISDINSFactory.criarObjeto. In that implementation the
 * TRANID must be 1 to 4 characters and is padded with spaces. A location may be null, which means
 * the default region, or up to 8 characters. Breaking these rules raises ISDException code 38 when
 * the value is empty and 40 when it is too long.
 */
public interface IISDINS {
/**
 * Identifica um TRANID que um determinado servidor CICS reconhece para execu&ccedil;&atilde;o de programa neste ambiente
 * 
 * @param strIdRemAplic  String - 4 bytes - Identificador da transa&ccedil;&atilde;o a ser executada no CICS
 * @throws ISDException
 * @return IISDINSConexao
 * 
 * @see isdd.instantaneo.IISDINSConexao
 * @see isdd.util.ISDException
 */
	public IISDINSConexao conectarTransacao(String strIdRemAplic) throws ISDException;
	
/**
 * Identifica um TRANID que um determinado servidor CICS em uma determinada regi&atilde;o entende para execu&ccedil;&atilde;o de programa neste ambiente
 * 
 * @param strIdRemAplic 
 * String - 4 bytes - Identificador da transa&ccedil;&atilde;o a ser executada no CICS<br> 
 * @param strLocalizacao 
 * String - at&eacute; 8 bytes - Indica qual CICS, dentro de uma rede de CICS's, ir&aacute; "conversar" diretamente com o INS para execu&ccedil;&atilde;o do programa<br>
 * ex.: "ARWSC035" ou "ARWRD021"
 * @throws ISDException
 * @return IISDINSConexao
 * 
 * @see isdd.instantaneo.IISDINSConexao
 * @see isdd.util.ISDException
 */
	public IISDINSConexao conectarTransacao(String strIdRemAplic,String strLocalizacao) throws ISDException;

/**
 * Obtem status de um determinado servidor CICS em sua regi&atilde;o default
 *
 * @return ISDStatus
 * 
 * @see isdd.util.ISDStatus
 * @see isdd.util.ISDException
 */		
	public ISDStatus consultarStatus() throws ISDException;
	
/**
 * Obtem status de um determinado servidor CICS em uma determinada regi&atilde;o
 * 
 * @param strLocalizacao String - at&eacute; 8 bytes - Indica qual CICS, dentro de uma rede de CICS's, ir&aacute; "conversar" diretamente com o INS para consulta do status<br>
 * ex.: "ARWSC035" ou "ARWRD021"
 * 
 * @return ISDStatus
 * 
 * @see isdd.util.ISDStatus
 * @see isdd.util.ISDException
 */		
	public ISDStatus consultarStatus(String strLocalizacao) throws ISDException;
	

}
