package isdd.instantaneo;

/**
 * Classe destinada a retornar os resultados do processamento remoto dos procedimentos delegados<br> 
 * Se o m&eacute;todo utilizado para acessar o servi&ccedil;o foi o "receberRoteadorCICS" (segundo modelo), sua utiliza&ccedil;&atilde;o poder&aacute; ser por sess&otilde;es, assim, desta forma, os m&eacute;todos getCodRetornoTransacao e  getBufferRx dever&atilde;o ser utilizados para validaci&otilde;es quanto a continuidade da transa&ccedil;&atilde;o sob administra&ccedil;&atilde;o pelo servi&ccedil;o INS<br >
 * 
 * 
 *
 */
public class ISDINSRoteadorCICS {
	/**
	 * Stored as given, with no copy, so later changes to the caller's array show through
	 * getBufferRx.
	 */
	private byte[] bufRx;
	/**
	 * Stays 0 until set, which the getter's description reads as an already finished transaction.
	 */
	private byte   codRetornoTransacao;
	
	//Metodos de SET - inicio
	public void setBufferRx(byte[] bufRx)
	{
	    this.bufRx = bufRx;
	}
	
	public void setCodRetornoTransacao(byte codRetornoTransacao)
	{
	    this.codRetornoTransacao = codRetornoTransacao;
	}
	//Metodos de SET - fim
	
	//Metodos de GET - inicio
	/**
	 * Retorna os dados solicitados pelo programa acionado no CICS
	 * 
	 * @return byte[]
	 * Retorno fornecido de acordo com o programa acionado que iniciou a transa&ccedil;&atilde;o ou nos casos de continua&ccedil;&atilde;o&ccedil;
	 * @see ISDINSConexao#receberRoteadorCICS()
	 */	
	public byte[] getBufferRx()
	{
	    return bufRx;
	}
	
	/**
	 * Retorna o c&oacute;digo de retorno da interface com o CICS<br>
	 * 
	 * Para a continuidade da transa&ccedil;&atilde;o, este par&acirc;metro dever&aacute; ser igual a 1<br>
	 * Se o retorno for igual a 0, significa que a transa&ccedil;&atilde;o atual j&aacute; est&aacute; finalizada
	 * @return byte
	 * 
	 * @see ISDINSConexao#receberRoteadorCICS()
	 */	
	public byte getCodRetornoTransacao()
	{
	    return codRetornoTransacao;
	}
	//Metodos de GET - fim
}
