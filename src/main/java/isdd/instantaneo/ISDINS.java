package isdd.instantaneo;

import isdd.interno.ISDApi;
import isdd.interno.ISDAplic;
import isdd.interno.ISDIPAddress;
import isdd.interno.ISDServidor;
import isdd.interno.ISDTCP;
import isdd.util.ISDException;
import isdd.util.ISDInfoServidor;
import isdd.util.ISDStatus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InterruptedIOException;
import java.util.Arrays;

/**
 * Servi&ccedil;os dispon&iacute;veis na classe ISDINS:<P>
 *  - Identifica&ccedil;&atilde;o de um TRANID que um servidor CICS reconhece para a execu&ccedil;&atilde;o de um determinado programa neste ambiente<br>
 *  - Solicita&ccedil;&atilde;o de informa&ccedil;&otilde;es &agrave; respeito do status de um determinado servidor de CICS em sua regi&atilde;o default (isto &eacute;, sua pr&oacute;pria regi&atilde;o )<br>
 *  - Contatar um determinado CICS em sua pr&oacute;pria regi&atilde;o ou noutra
 * 
 * @see isdd.instantaneo.IISDINSConexao
 * @see isdd.instantaneo.ISDINSFactory
 */
public class ISDINS implements IISDINS 
{
	/**
	 * S_STATUS is the status request code and R_STATUS is the reply code the receive loop waits
	 * for. TAMHEADER is the header size: request byte, protocol byte, 4-byte return code and
	 * 4-byte text length, so 1+1+4+4 = 10.
	 */
	static final byte ZERAR = (byte)0x00, S_STATUS = (byte)0x06, R_STATUS = (byte)0x86, TAMHEADER = 10;		
	private short m_shtPortaServ = 0;			
	private int	m_intIPServ = 0, m_intCodJuncao = 0;		
	private String m_strIPServ, m_strUser, m_strComputerName, m_strAplicLocal;
	private byte   m_byServico;
	private ISDAplic m_objIsdaplic = new ISDAplic();
	private ISDInfoServidor m_objIsdinfo = new ISDInfoServidor();
	private ISDServidor m_objServidorISD;
	private ISDApi m_objIsdapi;
	/**
	 * Source of the zero bytes that pad the 8-byte location field of the status request.
	 */
	private byte[] m_abyZeros;
		
	/**
	 * Construtor para uso interno da classe ISDINSFactory
	 * 
	 * @param strNomeAplic nome da aplica&ccedil;&atilde;o
	 * @param  intServico  Servi&ccedil;o desejado existente no servidor ISD
	 * @throws  ISDException
	 * 
	 * @see isdd.util.ISDException
	 * @see isdd.instantaneo.ISDINSFactory
	 */	
	protected ISDINS(String strNomeAplic,int intServico)throws ISDException{
		m_abyZeros = new byte[50];
		Arrays.fill(m_abyZeros, ZERAR);
		
		// The configuration is loaded first because the service override, timeouts, department
		// code, user and computer name all come from it.
		m_objIsdapi = new ISDApi();
		m_objIsdapi.leArqConfiguracao();
		
		// The application name must be 1 to 8 characters. Null or empty gives code 38; longer
		// gives 40.
		if(strNomeAplic == null || strNomeAplic.length() == 0)
			throw new ISDException("","ISDINS.ISDINS",38,0);
		else if(strNomeAplic.length() > 8)
			throw new ISDException("","ISDINS.ISDINS",40,0); 	
		
		// A non-empty SERVICO_CICS_DEFAULT replaces the caller's service. For example, "7" turns a
		// requested 4 into 7. A non-numeric value fails with code -17.
		String servicoPrioritario = m_objIsdapi.leStringArqConfiguracao(ISDApi.SERVICO_CICS_DEFAULT);
		if(!servicoPrioritario.equals("")) //Se configurado, o servi&ccedil;o do arquivo de configura&ccedil;&atilde;o prevalece sobre o informado pela aplica&ccedil;&atilde;o
		{
			try
			{
			 intServico = Integer.parseInt(servicoPrioritario);
			}
			catch(Exception ex)
			{
				throw new ISDException("SERVICO_CICS_DEFAULT - Parametro deve ser numerico","ISDINS.ISDINS",-17,0); 
			}
		}
		
		// This check runs after the override, so a configured value is validated too. Only 4 or 6
		// to 32 are accepted, otherwise code 42. That range is what makes the byte cast below
		// lossless.
		if(intServico != 4 && (intServico < 6 || intServico > 32))
			throw new ISDException("","ISDINS.ISDINS",42,0);
			
		// The server IP and port are resolved from the service number once and reused for every
		// connection and status query.
		m_objServidorISD = new ISDServidor(intServico);
		m_intIPServ = m_objServidorISD.getIPServISD();		
		m_strIPServ = ISDIPAddress.iptoString(m_intIPServ);		
		m_shtPortaServ = m_objServidorISD.getPortServISD();
		m_intCodJuncao = m_objIsdapi.getDepartmentCode();
		m_strUser = m_objIsdapi.getUsuario();
		m_strComputerName = m_objIsdapi.getComputerName();		
		m_strAplicLocal = strNomeAplic;
		m_byServico   = (byte)intServico;		
	}
	
	/**
	 * Construtor para uso interno da classe ISDINSFactory
	 * 
	 * @param strNomeAplic nome da aplica&ccedil;&atilde;o
	 * @throws  ISDException
	 * 
	 * @see isdd.util.ISDException
	 * @see isdd.instantaneo.ISDINSFactory
	 */	
	protected ISDINS(String strNomeAplic) throws ISDException
	{
		// Service 4 is the default, the same one used by the factory's one-argument overload.
		this(strNomeAplic,4);
	}

/**
* Identifica um TRANID que o servidor CICS reconhece para execu&ccedil;&atilde;o de determinado programa neste ambiente
* 
*  @param strRemApl  String - 4 bytes - Identificador da transa&ccedil;&atilde;o a ser executada no CICS
*  
*  @throws ISDException
*  @return IISDINSConexao
* 
*  @see isdd.instantaneo.IISDINSConexao
*  @see isdd.util.ISDException
*/
	public IISDINSConexao conectarTransacao(String strRemApl) throws ISDException
	{
		return conectarTransacao(strRemApl,null);
	}
	
/**
 * Identifica um TRANID que um determinado servidor CICS em uma determinada regi&atilde;o entende para execu&ccedil;&atilde;o de programa neste ambiente
 * 	
 * @param strRemApl String - 4 bytes - Identificador da transa&ccedil;&atilde;o a ser executada no CICS<br> 
 * @param strLocalizacao String - at&eacute; 8 bytes - Indica qual CICS, dentro de uma rede de CICS's, ir&aacute; "conversar" diretamente com o INS para execu&ccedil;&atilde;o do programa<br>
 *  ex.: "ARWSC035" ou "ARWRD021"
 * @throws ISDException
 * @return IISDINSConexao
 * 
 * @see isdd.instantaneo.IISDINSConexao
 * @see isdd.util.ISDException
 */
	public IISDINSConexao conectarTransacao(String strRemApl,String strLocalizacao) throws ISDException
	{		
		if(strRemApl == null || strRemApl.length() == 0)
			throw new ISDException("","ISDINS.ISDINSConexao",38,0);
		else if(strRemApl.length() > 4 || (strLocalizacao != null && strLocalizacao.length() > 8))
			throw new ISDException("","ISDINS.ISDINSConexao",40,0);
			
		// Padding with spaces and then cutting to 4 gives a fixed-width TRANID. For example, "AB"
		// becomes "AB  " and "CSMI" is unchanged.
		strRemApl += "   ";
		strRemApl = strRemApl.substring(0,4);
		// The same m_objIsdaplic and m_objIsdinfo instances are refilled and handed to every
		// connection this object creates.
		m_objIsdaplic.setIP_ISDServ(m_intIPServ);
		m_objIsdaplic.setPortISDServ(m_shtPortaServ);
		m_objIsdaplic.setAplicLocal(m_strAplicLocal);
		m_objIsdaplic.setProgLocal("programa_java");
		m_objIsdaplic.setCodJuncao(m_intCodJuncao);
		m_objIsdaplic.setServico(m_byServico);
		m_objIsdaplic.setAplic(0);
		m_objIsdaplic.setUser(m_strUser);
		m_objIsdaplic.setTerminal(m_strComputerName);
		m_objIsdaplic.setBULS(ZERAR);
		
		return new ISDINSConexao(strRemApl,strLocalizacao,m_objIsdaplic,m_objIsdinfo);
	}
	
/**
 * Obtem status de um determinado servidor CICS em sua regi&atilde;o default
 *
 * @return ISDStatus
 * 
 * @see isdd.util.ISDStatus
 * @see isdd.util.ISDException
 */	
	public ISDStatus consultarStatus() throws ISDException
	{			
		return consultarStatus(null);
	}
	
/**
 * Obtem status de um determinado servidor CICS em uma determinada regi&atilde;o
 * 
 * 	@param strLocalizacao String - até 8 bytes - Indica qual CICS, dentro de uma rede de CICS's, ir&aacute; "conversar" diretamente com o INS para consulta do status<br>
 *  ex.: "ARWSC035" ou "ARWRD021"
 *  
 * @return ISDStatus
 * 
 *  @see isdd.util.ISDStatus
 *  @see isdd.util.ISDException
 */	
	public ISDStatus consultarStatus(String strLocalizacao) throws ISDException
	{ 
		DataInputStream  disEntradaDeDados = null;
		DataOutputStream dosSaidaDados     = null;
		ByteArrayInputStream bais = null;
		ByteArrayOutputStream baos = null;
		byte[] byDados, byMsg;
		ISDTCP objisdtcp;
		ISDStatus objStatus = new ISDStatus();
		int iRetorno, iLl, iTamTexto;
		byte bySolicitacao = S_STATUS,byProtocolo;
		byte byStatusLinha,byStatusServ,byStatusX;
		
		// Checked before connecting, which also keeps the padding count below from going negative.
		if(strLocalizacao != null && strLocalizacao.length() > 8)
			throw new ISDException("","ISDINS.consultarStatus",40,0);
			
		byProtocolo = m_byServico;
		iRetorno = 0;
		iTamTexto = 8;
		// The length prefix excludes its own 4 bytes: 10 + 8 = 18, so the buffer holds 22 bytes.
		iLl = TAMHEADER + iTamTexto;
		
		try{
			// Each status query opens its own TCP connection, which is closed in the finally
			// block.
			objisdtcp = new ISDTCP(m_strIPServ,m_shtPortaServ,m_objIsdapi.getTimeoutConnect());		
		}catch(Exception ex){
			throw new ISDException(ex.getMessage(),"ISDINS.consultarStatus",261,0);
		}
		
		try{
			baos = new ByteArrayOutputStream(iLl+4);
			dosSaidaDados = new DataOutputStream (baos);
			
		    //ENVIA SOLICITAÇÃO
			dosSaidaDados.writeInt(iLl);
			dosSaidaDados.writeByte(bySolicitacao);
			dosSaidaDados.writeByte(byProtocolo);
			dosSaidaDados.writeInt(iRetorno);
			dosSaidaDados.writeInt(iTamTexto);
			
			// A null location sends eight zero bytes. Otherwise the text is written one byte per
			// char and zero padded to 8, for example "SC101" plus 3 zeros.
			if(strLocalizacao == null)
			{
				dosSaidaDados.write(m_abyZeros,0,8);
			}
			else
			{				
				int iTamFaltaLocalizacao = 8 - strLocalizacao.length();
				dosSaidaDados.writeBytes(strLocalizacao);
				dosSaidaDados.write(m_abyZeros,0,iTamFaltaLocalizacao);
			}
			
			dosSaidaDados.flush();
								
			byDados = baos.toByteArray();
			objisdtcp.transmitir(byDados);

			// Replies other than R_STATUS are read and skipped. The loop ends only on an R_STATUS
			// reply or on an exception such as a receive timeout.
			while(bySolicitacao != R_STATUS)
			{
				byMsg = objisdtcp.receber(m_objIsdapi.getTimeoutNetDefault());	
				
				bais = new ByteArrayInputStream(byMsg);
				disEntradaDeDados = new DataInputStream (bais);
			    	
				iLl = byMsg.length;
				bySolicitacao = disEntradaDeDados.readByte();
				byProtocolo = disEntradaDeDados.readByte();
		    	iRetorno = disEntradaDeDados.readInt();
		    	iTamTexto = disEntradaDeDados.readInt();
		    			    	
		    	if(bySolicitacao == R_STATUS)
				{
		    		// Server return 256 is reported as code 8 and 258 as code 39. Any other
		    		// non-zero return is passed through unchanged.
		    		if(iRetorno != 0)
		    		{
		    			if(iRetorno == 256)
		    				throw new ISDException("","ISDINS.consultarStatus",8,0);
		    			else if(iRetorno == 258)
		    				throw new ISDException("","ISDINS.consultarStatus",39,0);
		    			else
		    				throw new ISDException("","ISDINS.consultarStatus",iRetorno,0);
		    		}
		    		else
		    		{
		    			// A successful reply carries exactly 4 status bytes. Any other length is
		    			// treated as error 261.
		    			if(iTamTexto != 4)
		    				throw new ISDException("","ISDINS.consultarStatus",261,0);
		    			else
		    			{
							byStatusLinha = disEntradaDeDados.readByte();
			    			// The second and third status bytes are read only to advance to the
			    			// fourth, which holds the service status.
			    			byStatusX = disEntradaDeDados.readByte();
			    			byStatusX = disEntradaDeDados.readByte();
			    			byStatusServ = disEntradaDeDados.readByte();
			    			objStatus.setStatusLinha(byStatusLinha);
			    			objStatus.setStatusServico(byStatusServ);
		    			}
		    		}
				}	
			}			
		}catch(InterruptedIOException iioex){
			// A receive timeout is reported as code 18.
			throw new ISDException("","ISDINS.consultarStatus",18,0);
		}catch(ISDException isdex){
			// ISDExceptions, including those thrown just above, are rethrown with this method's
			// name prefixed to their origin. Code 256 from lower layers becomes 18.
			int iCodErro = isdex.getCodigoErro();
			
			if(iCodErro == 256)
				iCodErro = 18;
				
			throw new ISDException(isdex.getMessage(),"ISDINS.consultarStatus - " + isdex.getFuncaoErro(),iCodErro,0);
		}catch(Exception ex){
			throw new ISDException(ex.getMessage(),"ISDINS.consultarStatus",261,0);
		}finally{								
			// Each close has its own try, so one failure does not skip the others or replace the
			// exception already propagating.
			try{
				if( dosSaidaDados != null )
					dosSaidaDados.close();
			}catch(Exception ex){	;		}	
			try{
				if(disEntradaDeDados != null)
					disEntradaDeDados.close();
			}catch(Exception ex){	;		}
			try{	
				if(objisdtcp != null) 
					objisdtcp.desconectar();
			}catch(Exception ex){	;		}
			try{
				if(baos != null)
					baos.close();
			}catch(Exception ex){	;		}
			try{
				if(bais != null)
					bais.close();
			}catch(Exception ex){	;		}
		}		
		return objStatus;
	}
}
