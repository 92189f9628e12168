package isdd.instantaneo;

import isdd.interno.ISDApi;
import isdd.util.ISDException;

/**
 * Verifica se o Servidor ISD est&aacute; dispon&iacute;vel e configurado para ser utilizado
 * 
 * 
 * @see isdd.interno.ISDApi
 * @see isdd.interno.ISDServidor
 * @see isdd.util.ISDException
 */

public class ISDINSFactory {
    /**
     * Cached upper-case value of TIPO_SERVIDOR_ISDINS, shared by all callers. Empty means it has
     * not been read yet.
     */
    private static String tipoServidorISD = "";
    /**
     * Cria um objeto IISDINS do tipo ISDINS
     * 
     * @param nomeAplicacao 
     * Nome da aplica&ccedil;&atilde;o que ser&aacute; relacionada ao objeto criado (at&eacute; 8 caracteres)
     * @param codigoServico 
     * C&oacute;digo do servi&ccedil;o (Servidor ISD) que ser&aacute; acionado
     * 
     * @return IISDINS
     * Retorna o objeto criado
     * 
     * @throws ISDException
     * 
     * @see isdd.util.ISDException
     */
	public static IISDINS criarObjeto(String nomeAplicacao, int codigoServico) throws ISDException
	{		
		try
		{
			// The configuration file is read only while the cache is empty.
			if(tipoServidorISD == "")
			{
				ISDApi objIsdapi = new ISDApi();
				tipoServidorISD = objIsdapi.leStringArqConfiguracao(ISDApi.TIPO_SERVIDOR_ISDINS);
				tipoServidorISD = tipoServidorISD.toUpperCase();
			}
			
			// Only the Windows environment value is accepted. The cache is cleared before failing
			// with code 7, so the next call reads the configuration again.
			if(!tipoServidorISD.equals(ISDApi.AMBIENTE_WINDOWS))
			{
	            tipoServidorISD = "";
				throw new ISDException("Parametro SRV_INS inv\u00e1lido","ISDINSFactory.criarObjeto",7,0);
			}
			    
			return new ISDINS(nomeAplicacao,codigoServico);
		}
		catch(ISDException e)
		{
			// Rethrown as a new exception with the same message, function, primary code and
			// secondary code.
			throw new ISDException(e.getMessage(),e.getFuncaoErro(),e.getCodigoErro(),e.getCodigoErroSecundario());
		}
	}
	
   /**
    * Cria um objeto IISDINS do tipo ISDINS
    * 
    * @param nomeAplicacao 
    * Nome da aplica&ccedil;&atilde;o que ser&aacute; relacionada ao objeto criado (at&eacute; 8 caracteres)
    * 
    * @return IISDINS
    * Retorna o objeto criado
    * 
    * @throws ISDException
    * 
    * @see isdd.util.ISDException
    */
    public static IISDINS criarObjeto(String nomeAplicacao) throws ISDException
    {
        // Service 4 is the default, matching the one-argument ISDINS constructor.
        return criarObjeto(nomeAplicacao,4);
    }

}
