package isdd.planodeacesso;

import isdd.interno.BlocoRx;
import isdd.interno.ISDApi;
import isdd.interno.ISDAplic;
import isdd.interno.ISDIPAddress;
import isdd.interno.ISDTCP;
import isdd.util.ISDException;
import isdd.util.ISDInfoServidor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Esta classe implementa a camada Plano de Acesso do protocolo usado nas operações remotas.
 * 
 */
public class ISDPAConexao implements IISDPAConexao {

	// indicadores de presença de tipo de header
	static final byte HT_PRESENTE = (byte)0x80;
	static final byte HA_PRESENTE = (byte)0x40;
	static final byte HS_PRESENTE = (byte)0x20;
	static final byte AC_PRESENTE = (byte)0x10;
	static final byte TXT_PRESENTE = (byte)0x08;
	
	// tamanho dos headers usados no protocolo
	static final int TAM_HEADER_REDE = 10;
	static final int TAM_HEADER_CTRL = 14;
	static final int TAM_HEADER_TX	 = 48;
	static final int TAM_HEADER_APL	 = 20;
	static final int TAM_HEADER_SEG  = 34;
	static final int TAM_ASSINATURA  = 30;
	
	// Formato do campo header tipos
	static final int FORMATO_HTX 	  = 0x02;
	static final int FORMATO_HAPL	  = 0x03;
	static final int FORMATO_HSEG	  = 0x01;


	// objeto contendo dados da aplicacao
    private ISDAplic m_objIsdaplic = new ISDAplic();
    
    // objeto contendo as informações do servidor
    private ISDInfoServidor m_objIsdinfo = new ISDInfoServidor();
    
    // objeto de controle de segurança
    private ISDPAConexaoSistemaSeguranca m_objIsdpaconnseg;
        
    // aplicação remota
    private String  m_strRemApl;
    
    // Código de juncao
    private int m_intCodJuncao;
    
    // timeout default
    private int  m_intTimeoutDef;
    
    // timeout de rede
    private int 	m_intTimeoutNet;

    // timeout de host
    private int		m_intTimeoutHost;
    
    // timeout da confirmacao
    private int  	m_intTimeoutConf;
    
    // bytes usados pelo serv.
    private int			m_iBULS;
    
    // block connect id
    private int			m_iBCONN;
    
    // NON i.e BCONNid.SeqNumber
    private int 		m_iBCONNid;
    
    // confirmação de transmissão
    private byte        m_byConfTx;

    // número sequencial da msg de transmissão
    private int m_NroSeqTx = 0;

    // número do bloco
    private int m_shNroBloco;
    
    // número de BlocoRx na lista encadeada
    private int m_NroBuffers;
    
    // indicador de chaining
    private byte m_byIndChaining;
    
    // posição do indicador de chaining
    private byte m_byPosChaining;
    
    // aplicacao remota em EBCDIC
    private byte[] m_abyRemApl_E;
    
    // se diferente de 0 indica uso do header de seguranca
    private int m_SegFlag;
    
    // variavel que indica se o consumer está entre as aplicacoes
    // autorizadas ser consumer de transacoes seguras
    // CON = consumer
    // CONSEG = consumer seguro
    private int m_conseg;

    // identificador do ISD-Seguranca
    private String m_strIdentSist;

    // MANIPULA ARRAY DE BYTES - transmitir() e receber()
    private ByteArrayOutputStream m_baos;
    private ByteArrayInputStream m_bais;
    
    // recebe um stream de entrada e permite o uso de um conjunto 
    // de métodos para ler os dados
    private DataInputStream m_disEntradaDeDados;
    
    // prepara um stream no qual seja gravado um conjunto de dados
    // que podem então ser lidos
    private DataOutputStream m_dosSaidaDeDados;
    
    // para operações TCP
    private ISDTCP m_objisdtcp;

    // indicador de conexão (boolean)
    private boolean m_bConectado = false;
    
    // indicador numérico de resposta
    // receber() => 0
    private int m_VerResposta = 0;

    // buffer de reinicio
    private byte[] m_byBufRestart;

    // tamanho do buffer de reinicio
    private int  m_intBufRestart;
    
    // identificador de chamada de restart
    private boolean m_bChamadaRestart = false;
    
   	// Vetor para Armazenar o Segmento de Dados temporariamente
	private Vector<BlocoRx> m_ListaBlocos = new Vector<BlocoRx>( 1 );
    
	// Objeto de conexao com a API
	private ISDApi objIsdapi;
	
	// vetor de bytes para zeros (0x00)
	private byte   m_abyZeros[];
	
	// vetor de bytes para brancos EBCDIC (0x40)
	private byte   m_abyBrancos[];
	
	
    /**
     * Este construtor permite a instanciação de um objeto dessa classe. 
     * Ao administrador cabe determinar se uma dada conexão será segura.
     * 
     * @param strRemApl
     * @param strLocalizacao
     * @param aplicData
     * @param aplicInfo
     * @param connSeg
     * @throws ISDException
     */
    protected ISDPAConexao(String strRemApl, String strLocalizacao, ISDAplic aplicData, ISDInfoServidor aplicInfo, ISDPAConexaoSistemaSeguranca connSeg) throws ISDException
    {	
		// Only this constructor stores a security object and raises m_conseg to 1. init sends the
		// connect request with security indicator 0, and the header security flag is switched on
		// only after it returns.
		m_objIsdpaconnseg = connSeg;
		init(strRemApl, strLocalizacao, aplicData, aplicInfo, 0);
    	m_SegFlag = 1;
    	// Under the other constructor m_conseg stays 0, so there a nonzero iFlagSeg makes every
    	// transmitir fail with 55.
    	m_conseg++;
    } 
    
    /**
     * Este construtor permite a instanciação de um objeto dessa classe. 
     * O parâmetro segflag determina se a conexão será segura.
     * 
     * @param strRemApl
     * @param strLocalizacao
     * @param aplicData
     * @param aplicInfo
     * @param iFlagSeg
     * @throws ISDException
     */
    protected ISDPAConexao(String strRemApl, String strLocalizacao, ISDAplic aplicData, ISDInfoServidor aplicInfo, int iFlagSeg) throws ISDException
    {	
	    init(strRemApl, strLocalizacao, aplicData, aplicInfo, iFlagSeg);
    }
    
    /**
     * Método para inicialização dos campos da classe
     * 
     * @param strRemApl
     * @param strLocalizacao
     * @param aplicData
     * @param aplicInfo
     * @param iFlagSeg
     * @throws ISDException
     */
    protected void init(String strRemApl, String strLocalizacao, ISDAplic aplicData, ISDInfoServidor aplicInfo, int iFlagSeg) throws ISDException
    {
		//inicializa array de ZEROS ASCII
		m_abyZeros = new byte[50];
		final byte bZero = 0x00;
		Arrays.fill( m_abyZeros, bZero );

		//inicializa array de BRANCOS EBCDIC
		m_abyBrancos = new byte[50];
		final byte bBranco = 0x40;
		Arrays.fill( m_abyBrancos, bBranco );

		//instancia API p/ poder fazer chamadas
		objIsdapi = new ISDApi();
		
		//instancia o endereço IP
		ISDIPAddress objIP = new ISDIPAddress( aplicData.getIP_ISDServ() );
		
		objIsdapi.leArqConfiguracao();
		
		m_objIsdaplic = aplicData;
		m_objIsdinfo = aplicInfo;
		// Forced to exactly 9 space-padded characters and sent as 9 EBCDIC bytes in every
		// transmission header. A longer name is cut.
		m_strRemApl = strRemApl + "        ";
		m_strRemApl = m_strRemApl.substring(0,9);
		
		// converte valores que serao enviados no header para ebcdic
		try 
		{
			// Cp037 is an EBCDIC code page. The transmission headers use EBCDIC, while the connect
			// request uses single-byte text through writeBytes.
			m_abyRemApl_E = m_strRemApl.getBytes("Cp037");
		}
		catch( UnsupportedEncodingException err ) 
		{
			throw new ISDException("erro de convers\u00e3o - " + err.getMessage() , "ISDPAConexao.ISDPAConexao", 36, 0);
		}
		
		// flag segurança
		m_SegFlag = iFlagSeg;
		
		//buffers para as transferências de dados
		m_baos = new ByteArrayOutputStream(142);
		
		//inicializa valores defaults
		m_intTimeoutDef = objIsdapi.getTimeoutNetDefault();
		m_intCodJuncao = objIsdapi.getDepartmentCode();
		
		int ll;
		byte solicitacao = ISDPA.S_CONECTA;
		byte protocolo  = m_objIsdaplic.getServico();
		int iRetorno = 0;
		int iTamTexto;
		// The text adds up to 128: BULS 4, local application 8, program 32, department code and
		// two hash codes 12, user 20, terminal 32, password and OTP 1 each, remote service 8,
		// location 8, and security flag and UCode 1 each.
		iTamTexto = 128;
		// ll counts the bytes after the length field itself: the 10-byte network header (request,
		// protocol, return, text size) plus 128 bytes of text gives 138. The whole buffer is 142
		// bytes, the capacity given to m_baos.
		ll = TAM_HEADER_REDE + iTamTexto;
		
		// Set before the socket exists because consultarInfoServidor below refuses to run, with
		// error 14, while this flag is false. Every failure path in this method clears it again.
		m_bConectado = true;
		
		// tenta conexao com o servidor
		try 
		{
			m_objisdtcp = new ISDTCP( objIP.getstrIP() , aplicData.getPortISDServ(), objIsdapi.getTimeoutConnect() );
		}
		catch( Exception ex ) 
		{
			throw new ISDException( ex.getMessage(), "ISDPAConexao.ISDPAConexao - init", 261, 0);
		}
		
		// consultarInfoServidor must run before any transmitir. It fills the maximum message size,
		// the postal, owner and complement codes, and m_strIdentSist, all of which go into every
		// transmission header.
		try 
		{
			// busca as informações do servidor que serão usadas pelo protocolo
			consultarInfoServidor();

			// envia as informações para o servidor
			m_baos.reset(); // descarta o pedido de informações já enviado
			// m_baos here is the stream created by consultarInfoServidor. Its close in that
			// finally block has no effect on a ByteArrayOutputStream, so it can still be reset and
			// reused.
			m_dosSaidaDeDados = new DataOutputStream(m_baos);
		
			// informacoes do header de rede
			m_dosSaidaDeDados.writeInt(ll);
			m_dosSaidaDeDados.writeByte(solicitacao);
			m_dosSaidaDeDados.writeByte(protocolo);
			m_dosSaidaDeDados.writeInt(iRetorno);
			m_dosSaidaDeDados.writeInt(iTamTexto);
			//bytes usados pelo servidor
			m_dosSaidaDeDados.writeInt(aplicData.getBULS());
			// aplicacao local
			String strAux = m_objIsdaplic.getAplicLocal();
			// writeBytes keeps only the low byte of each char. Each string is zero-padded to its
			// fixed field. A string longer than its field gives a negative pad count, write
			// throws, and init ends with 261 and the socket closed; the same holds for the fields
			// below.
			m_dosSaidaDeDados.writeBytes(strAux);
			int iTamFalta = 8 - strAux.length(); 
			m_dosSaidaDeDados.write(m_abyZeros, 0, iTamFalta);
			
			// programa local
			strAux = m_objIsdaplic.getProgLocal();
			m_dosSaidaDeDados.writeBytes(strAux);
			iTamFalta = 32 - strAux.length(); 
			m_dosSaidaDeDados.write(m_abyZeros, 0, iTamFalta);

			// codigo de juncao
			m_dosSaidaDeDados.writeInt(m_objIsdaplic.getCodJuncao());
			
			// hash code do objeto aplic
			m_dosSaidaDeDados.writeInt(m_objIsdaplic.hashCode());
			
			// hash code do objeto conex
			m_dosSaidaDeDados.writeInt(this.hashCode());
			
			// username
			strAux = m_objIsdaplic.getUser();
			m_dosSaidaDeDados.writeBytes(strAux);
			iTamFalta = 20 - strAux.length(); 
			m_dosSaidaDeDados.write(m_abyZeros, 0, iTamFalta);
			
			// nome do terminal
			strAux = m_objIsdaplic.getTerminal();
			m_dosSaidaDeDados.writeBytes(strAux);
			iTamFalta = 32 - strAux.length(); 
			m_dosSaidaDeDados.write(m_abyZeros, 0, iTamFalta);
			
			// senha do usuario
			m_dosSaidaDeDados.writeBytes("0");
			
			// codigo OTP
			m_dosSaidaDeDados.writeBytes("0");
			
			// servico remoto
			m_dosSaidaDeDados.writeBytes(strRemApl);
			// Pads strRemApl as given, not the 9-character m_strRemApl, so it must be at most 8
			// characters here.
			iTamFalta = 8 - strRemApl.length(); 
			m_dosSaidaDeDados.write(m_abyZeros, 0, iTamFalta);
			
			// localizacao
			if ( strLocalizacao == null )
			{
				m_dosSaidaDeDados.write(m_abyZeros, 0, 8);
			}
			else
			{
				m_dosSaidaDeDados.writeBytes(strLocalizacao);
				iTamFalta = 8 - strLocalizacao.length(); 
				m_dosSaidaDeDados.write(m_abyZeros, 0, iTamFalta);
			}
			
			// indicador de seguranca + UCode
			m_dosSaidaDeDados.writeByte(iFlagSeg);
			m_dosSaidaDeDados.writeByte(0);

			m_dosSaidaDeDados.flush();
			byte[] byDados = m_baos.toByteArray();

			m_objisdtcp.transmitir( byDados );
			
			// copia as informações do header de rede para um ByteArrayInputStream
			while (solicitacao != ISDPA.R_CONECTA) 
			{
				//Lendo o Header
				byte[] byMsg = m_objisdtcp.receber(m_intTimeoutDef);
				
				// The message is parsed from the request byte on, with no leading length field, so
				// ll is taken from byMsg.length. Replies of other types are skipped until the
				// connect reply arrives, bounded only by the receive timeout (error 18).
				m_bais = new ByteArrayInputStream( byMsg );
				m_disEntradaDeDados = new DataInputStream(m_bais);
				ll = byMsg.length;
				
				solicitacao = m_disEntradaDeDados.readByte();
				protocolo  = m_disEntradaDeDados.readByte();
				iRetorno = m_disEntradaDeDados.readInt();
				iTamTexto = m_disEntradaDeDados.readInt();
			
				if (solicitacao == ISDPA.R_CONECTA) 
				{
					if (iRetorno != 0) 
					{
						// The streams and socket are closed here and again by the catch below,
						// which wraps the exception again. Codes 8 and 39 pass through unchanged.
						m_dosSaidaDeDados.close();
						m_disEntradaDeDados.close();
						m_objisdtcp.desconectar();
						if (iRetorno == 256) 
						{
							throw new ISDException( "", "ISDPAConexao.ISDPAConexao", 8, 0);
						}
						else
						{
							// erro de protocolo
							if (iRetorno == 258) 
							{
								throw new ISDException( "", "ISDPAConexao.ISDPAConexao", 39, 0);
							}
							// outro erro
							else
							{
								throw new ISDException( "", "ISDPAConexao.ISDPAConexao", iRetorno, 0);
							}
						}
					}
					// se entrar aqui => retornou 0 e não achou erro 
					else
					{
						// A successful connect reply carries exactly 25 bytes of text: 4+4+4 for
						// BULS, BCONN and NON, 1 for the confirmation flag, and 4+4+4 for the
						// timeouts.
						if (iTamTexto != 25) 
						{
							m_dosSaidaDeDados.close();
							m_disEntradaDeDados.close();
							m_objisdtcp.desconectar();
							throw new ISDException( "", "ISDPAConexao.ISDPAConexao", 261, 0);
						}
						//Informacoes do cliente
						m_iBULS = m_disEntradaDeDados.readInt();
						m_iBCONN = m_disEntradaDeDados.readInt();
						m_iBCONNid = m_disEntradaDeDados.readInt();
						m_byConfTx = m_disEntradaDeDados.readByte();

						//Informacoes do servidor
						m_intTimeoutHost =  m_disEntradaDeDados.readInt();
						m_intTimeoutConf = m_disEntradaDeDados.readInt();
						m_intTimeoutNet = m_disEntradaDeDados.readInt();
						
						//Atualizando o objeto aplicinfo
						m_objIsdinfo.setConfirmacaoTx(m_byConfTx);						
					}
				}
			}
		}
		
		catch (Exception erro) {
			try 
			{
				//fecha os buffers
				m_dosSaidaDeDados.close();
				m_disEntradaDeDados.close();
				m_bConectado = false;
			}
			catch (Exception ex) {}
			m_objisdtcp.desconectar();
						
			//Timeout na recepcao da mensagem
			if ( InterruptedIOException.class.isInstance( erro ) )
			{
				throw new ISDException("", "ISDPAConexao.ISDPAConexao - init", 18, 0);
			}
			
			//ISDExceptions
			if ( ISDException.class.isInstance( erro ) )
			{
				 ISDException e = (ISDException)erro;
				int iCodErro = e.getCodigoErro();
				// altera para não duplicar os erros
				if (iCodErro == 256)
				{
					iCodErro = 18;
				}

				throw new ISDException( erro.getMessage(), "ISDPAConexao.ISDPAConexao - init - " + e.getFuncaoErro(), iCodErro, 0);
			}
			
			//Outros erros
			throw new ISDException( erro.getMessage(), "ISDPAConexao.ISDPAConexao - init", 261, 0);

		}
		finally {
			try{
				m_baos.close();
				m_bais.close();
			} 
			catch (Exception e) {}
		}
    }
    
    /**
     * Método que obtém informações acerca do servidor
     * 
     * @throws ISDException
     * @return objeto com as informações do servidor
     */
    public ISDInfoServidor consultarInfoServidor() throws ISDException
    {     
     // vetores para reconhecimento do nome do servidor e id do sistema
        byte[] byNomeServ = new byte[32];
        byte[] byIdentSist = new byte[1];
        
        //buffers para as transferências de dados
        m_baos = new ByteArrayOutputStream(TAM_HEADER_CTRL);
        
        if (!m_bConectado)
			throw new ISDException( "", "ISDPAConexao.consultarInfoServidor", 14, 0);
			    
		int ll;
		byte solicitacao = ISDPA.S_INFO;
		byte protocolo  = m_objIsdaplic.getServico();
		int iRetorno = 0;
		int iTamTexto = 0;
		
		// With no text, ll is 10 and the request is 14 bytes, the TAM_HEADER_CTRL capacity given
		// to m_baos.
		ll = TAM_HEADER_REDE + iTamTexto;
		try 
		{
			//Montando msg
			// envia as informações para o servidor
			m_dosSaidaDeDados = new DataOutputStream(m_baos);
			//informacoes do header de rede
			m_dosSaidaDeDados.writeInt(ll);
			m_dosSaidaDeDados.writeByte(solicitacao);
			m_dosSaidaDeDados.writeByte(protocolo);
			m_dosSaidaDeDados.writeInt(iRetorno);
			m_dosSaidaDeDados.writeInt(iTamTexto);
			m_dosSaidaDeDados.flush();
			
			//Transmitindo msg
			byte[] byDados = m_baos.toByteArray();
			m_objisdtcp.transmitir( byDados );
			
			//copia as informações para a classe ByteArrayInputStream
			while (solicitacao != ISDPA.R_INFO) 
			{
				byte[] byMsg = m_objisdtcp.receber(m_intTimeoutDef);
				ByteArrayInputStream baisLl = new ByteArrayInputStream( byMsg );
				m_disEntradaDeDados = new DataInputStream(baisLl);
				ll = byMsg.length;
				solicitacao = m_disEntradaDeDados.readByte();
				protocolo  = m_disEntradaDeDados.readByte();
				iRetorno = m_disEntradaDeDados.readInt();
				iTamTexto = m_disEntradaDeDados.readInt();
		
				if (solicitacao == ISDPA.R_INFO) 
				{
					if (iRetorno == 0)
					{
						// The 63 bytes are four ints 16, reserved 1, postal code 4, reserved 2,
						// owner code 4, complement 2, system id 1, language 1 and server name 32.
						if (iTamTexto == 63) 
						{
							m_objIsdinfo.setTimeoutHost(m_disEntradaDeDados.readInt());
							m_objIsdinfo.setTimeoutConfirmacao(m_disEntradaDeDados.readInt());
							m_objIsdinfo.setTimeoutRede(m_disEntradaDeDados.readInt());
							m_objIsdinfo.setTamMaxMensagem(m_disEntradaDeDados.readInt());
							// byte reservado
							m_disEntradaDeDados.readByte();
							m_objIsdinfo.setCodigoPostal(m_disEntradaDeDados.readInt());
							// 2 bytes reservados
							m_disEntradaDeDados.readByte();
							m_disEntradaDeDados.readByte();
							m_objIsdinfo.setCodigoProprietario(m_disEntradaDeDados.readInt());
							// Masked to 0..65535 so a value above 32767 does not turn negative.
							m_objIsdinfo.setComplemento( (m_disEntradaDeDados.readShort() & 0xffff));
							// Identificador do Sistema
							byIdentSist[0] = m_disEntradaDeDados.readByte();
							//guarda o identificador do ISD-Seguranca
							m_strIdentSist = new String(byIdentSist,0,1, "US-ASCII");
							m_objIsdinfo.setIdioma(m_disEntradaDeDados.readByte());
							m_disEntradaDeDados.read(byNomeServ, 0, 32);							
							m_objIsdinfo.setNomeServidor ( new String(byNomeServ, 0, 32, "US-ASCII") );
						}
						//Conteudo incompativel com o Header
						else {
							throw new ISDException( "", "ISDPAConexao.consultarInfoServidor", 261, 0);
						}
					}
					//Mensagem de erro recebida
					else {
							if (iRetorno == 256)
								throw new ISDException( "", "ISDPAConexao.consultarInfoServidor", 8, 0);
							else if (iRetorno == 258)
								throw new ISDException( "", "ISDPAConexao.consultarInfoServidor", 39, 0);
							else
								throw new ISDException( "", "ISDPAConexao.consultarInfoServidor", iRetorno, 0);
					}
				}
				
				//Retorno com resposta incorreta
				else {
					// Skips the text of an unexpected message, clamped to what is available, so a
					// negative or oversized iTamTexto cannot create a negative array or read past
					// the message.
					int iTamDescarte = Math.max(0, Math.min(iTamTexto, m_disEntradaDeDados.available()));
					byte[] dadosInvalidos = new byte[iTamDescarte];
					m_disEntradaDeDados.read(dadosInvalidos, 0, iTamDescarte); //Garbage Flush
				}
			}
		}
		
		catch (Exception erro) {
			try 
			{
				//fecha os buffers
				m_dosSaidaDeDados.close();
				m_disEntradaDeDados.close();
				m_bConectado = false;
			}
			catch (Exception ex) {}
			m_objisdtcp.desconectar();
						
			//Timeout na recepcao da mensagem
			if ( InterruptedIOException.class.isInstance( erro ) )
			{
				throw new ISDException("", "ISDPAConexao.consultarInfoServidor", 18, 0);
			}
			
			//ISDExceptions
			if ( ISDException.class.isInstance( erro ) )
			{
				 ISDException e = (ISDException)erro;
				int iCodErro = e.getCodigoErro();
				// altera para não duplicar os erros
				if (iCodErro == 256)
				{
					iCodErro = 18;
				}

				throw new ISDException( erro.getMessage(), "ISDPAConexao.consultarInfoServidor - " + e.getFuncaoErro(), iCodErro, 0);
			}
			
			//Outros erros
			throw new ISDException( erro.getMessage(), "ISDPAConexao.consultarInfoServidor", 261, 0);

		}
		finally {
			try{
				m_baos.close();
				m_bais.close();
			} 
			catch (Exception e) {}
		}
		
		return m_objIsdinfo;
    }
    
    /**
	 * Método usado pelo programa de aplicação para enviar uma mensagem à aplicação remota ao qual tenha sido conectado pelo método init().
	 * A implementação desse método funciona como uma rotina de envio que é executada no programa de aplicação ISD e finaliza assim que o 
	 * buffer é enviado na rede e, se solicitada, a confirmação é recebida.<br>
	 * Retorna códigos de erro referente falta de recursos no software de servidor ou erros de violação de integridade, por exemplo: <br>
	 * <ul>
	 * <li><b>14</b> (Desconectado de servidor).</li> 
	 * <li><b>21</b> (Tamanho do buffer de mensagem inválido).</li> 
	 * </ul>
	 * 
	 * @param bufTx
	 * @throws ISDException
	 */
    public void transmitir(byte[] bufTx) throws ISDException
	{
    	/**
    	 *  variaveis de controle utilizadas nos metodos init & transmitir
    	 */
    	boolean bAguardaConfirmacao = false;
    	int ll;
		int iContinua;
    	byte solicitacao;
		byte protocolo;
		int iRetorno;
		int iTamTexto;
		int iNumBytes;
		//Header de transmissao
        byte HTXidentBloco;
        int  HTXmsgSize;
        byte HTXcompMsg;
        byte[] HACDados = new byte[253];
    	int segValAssinatura;
        
    	// variaveis temporarias auxiliares
    	int iTamFalta;
    	int iTimeoutAux;
    	String strAux1;
    	String strAplicLocal;
    	
    	
    	if (bufTx == null)
    		throw new ISDException( "", "ISDPAConexao.transmitir", 38, 0);

    	iNumBytes = bufTx.length;
    
    	// The limit comes from consultarInfoServidor. A zero-length buffer passes and is sent
    	// without a text area unless a restart is pending.
    	if (iNumBytes > m_objIsdinfo.getTamMaxMensagem())
    		throw new ISDException( " ", "ISDPAConexao.transmitir", 21, 0);
    	
    	//buffers para as transferências de dados
    	//Adicionando ao buffer o tamanho das variaveis alocadas internamente
    	m_baos = new ByteArrayOutputStream(150 + iNumBytes);
		
    	
    	// Both checks run before anything is sent: 14 when disconnected, and 55 when security is
    	// on but the connection was not built with a security object.
    	if (!m_bConectado)
			throw new ISDException( "", "ISDPAConexao.transmitir", 14, 0);
    	
		// confere se o servico eh autorizado como consumer seguro
		if (m_SegFlag != 0 && m_conseg == 0)
			throw new ISDException( "", "ISDPAConexao.transmitir", 55, 0);
    	
			
		solicitacao = ISDPA.S_TRANSMITE;
		protocolo  = m_objIsdaplic.getServico();
		iRetorno = 0;
		// The fixed part is 14 control + 48 transmission + 20 application = 82 bytes. This matches
		// the bytes written below only while the EBCDIC remote name is 9 bytes, m_strIdentSist is
		// 1 byte and the local application name is padded to 8. Example with 100 bytes of text, no
		// security and no restart: iTamTexto = 82+102 = 184, HTXmsgSize = 68+102 = 170, ll = 194,
		// and 198 bytes go on the wire.
		iTamTexto = TAM_HEADER_CTRL + TAM_HEADER_TX + TAM_HEADER_APL;
		iContinua = 1;
    	
		//inicializa variaveis internas para evitar erros
		HTXidentBloco = (byte) 0xf1;
		HTXmsgSize = TAM_HEADER_TX + TAM_HEADER_APL;
		HTXcompMsg = 0;
		segValAssinatura = objIsdapi.getValidSignatureLimit();

		// m_conseg is nonzero only after the constructor that also assigns m_objIsdpaconnseg, so
		// the security calls below run only on such a connection.
		if (m_SegFlag != 0 && m_conseg != 0)
		{
    		// The security header adds 34 bytes: size 1, version 1, validity 2 and signature 30.
    		iTamTexto = iTamTexto + TAM_HEADER_SEG;
    		HTXmsgSize = HTXmsgSize + TAM_HEADER_SEG;
			// atualiza assinatura
			m_objIsdpaconnseg.obterAssinaturaSistemaSeguranca();
    		// atualiza variavel interna
			HTXcompMsg |= HS_PRESENTE;
		}
		
		//adiciona o restart, caso exista
		if (m_bChamadaRestart) {
    		m_bChamadaRestart = false;
			HTXcompMsg |= AC_PRESENTE;
			HTXidentBloco = (byte) 0xf3;
			if (m_intBufRestart > 0) 
			{
				// Each optional area carries a 2-byte length that counts itself, hence the +2 here
				// and in the writes below.
				HTXmsgSize += m_intBufRestart + 2;
				HACDados = m_byBufRestart;
				iTamTexto = iTamTexto + m_intBufRestart + 2;
			}
		}
			
		// Each transmission starts a new reply. Queued out-of-order blocks are dropped, and
		// m_shNroBloco is set back to 1 below, so Recebe expects the reply's blocks from number 1.
		initBlocosDaConex();
		
		m_byPosChaining = 0;
		
		// testa se enviara texto
		if (iNumBytes > 0) {
				HTXmsgSize += iNumBytes + 2;
				iTamTexto += iNumBytes + 2;
				// In a restart call without a restart area, TXT is not flagged. The text is
				// written in the AC area instead, by the second branch further down, and is
				// counted only once by the sums above.
				if (HTXidentBloco == (byte) 0xf3)
				{
					if (m_intBufRestart > 0) 
						HTXcompMsg |= TXT_PRESENTE;
				}
				else 
				{
					HTXcompMsg |= TXT_PRESENTE;
				}
		}
				
		// variavel auxiliar para envio
		ll = TAM_HEADER_REDE + iTamTexto;
		
		//se chegar no limite, deve ser resetado
		if (m_NroSeqTx < 32767)
			m_NroSeqTx ++;
		else
			m_NroSeqTx = 0;
			
		// completa Header de transmissão
		HTXcompMsg |= (HT_PRESENTE | HA_PRESENTE );
		 
		
		try 
		{
			// Transmite para o servidor
			m_dosSaidaDeDados = new DataOutputStream(m_baos);
			// informacoes do header de rede
			m_dosSaidaDeDados.writeInt(ll);
			m_dosSaidaDeDados.writeByte(solicitacao);
			m_dosSaidaDeDados.writeByte(protocolo);
			m_dosSaidaDeDados.writeInt(iRetorno);
			m_dosSaidaDeDados.writeInt(iTamTexto);

			// headers
			m_dosSaidaDeDados.writeInt(m_iBCONN);
			m_dosSaidaDeDados.writeInt(m_iBCONNid);
			// m_NroSeqTx runs 1..32767 and then wraps to 0. Recebe drops any reply whose sequence
			// differs from this value, so replies to earlier transmissions are discarded.
			m_dosSaidaDeDados.writeInt(m_NroSeqTx);
	    	m_dosSaidaDeDados.writeByte(m_objIsdinfo.getConfirmacaoTx());
			m_dosSaidaDeDados.writeByte(0);// Header de rede reservado
			// servico remoto
			m_dosSaidaDeDados.write( m_abyRemApl_E , 0, m_abyRemApl_E.length);
			
			// Mensagem de transmissão
			m_dosSaidaDeDados.writeByte(FORMATO_HTX);
			m_dosSaidaDeDados.writeShort(HTXmsgSize);
			m_dosSaidaDeDados.writeByte(HTXcompMsg);
			m_dosSaidaDeDados.write(m_abyZeros, 0, 3);
			// codigo postal
			m_dosSaidaDeDados.writeShort(m_objIsdinfo.getCodigoPostal());

			// informacoes uteis para o sistema de reenvio de HTX
			m_dosSaidaDeDados.writeInt(m_iBCONN);
			m_dosSaidaDeDados.writeInt(m_iBCONNid);
			m_dosSaidaDeDados.writeByte(0);// copyId
			m_dosSaidaDeDados.writeInt(m_NroSeqTx);
			// 4 bytes reservados
			m_dosSaidaDeDados.write(m_abyZeros, 0, 4);

			// codigo proprietario
			m_dosSaidaDeDados.writeShort( m_objIsdinfo.getCodigoProprietario() );
			// codigo complemento
			m_dosSaidaDeDados.writeShort( m_objIsdinfo.getComplemento() );
			// versao
			m_dosSaidaDeDados.writeByte(0xf1);
			// identificador do sistema
			byte[] abyAux = m_strIdentSist.getBytes( "Cp037" );
			m_dosSaidaDeDados.write( abyAux , 0, abyAux.length );
			// identificador do bloco
			m_dosSaidaDeDados.writeByte(0xf1);
			m_dosSaidaDeDados.writeByte(HTXidentBloco);
			// numero do bloco + formato
			m_shNroBloco = 1;
			strAux1 = "00100";
			abyAux = strAux1.getBytes( "Cp037" );
			m_dosSaidaDeDados.write( abyAux, 0, abyAux.length );
			// final da mensagem base
			m_dosSaidaDeDados.writeByte(0x14);
			// codigo de erro
			m_dosSaidaDeDados.writeByte(0x03);

			// identificação de APL
			m_dosSaidaDeDados.writeByte(0xf0);//versão 
			m_dosSaidaDeDados.writeByte(0xf0);//reservado 
			m_dosSaidaDeDados.writeByte(m_SegFlag);
			strAplicLocal = m_objIsdaplic.getAplicLocal();
			abyAux = strAplicLocal.getBytes( "Cp037" );
			m_dosSaidaDeDados.write( abyAux, 0, abyAux.length);
			iTamFalta = 8 - strAplicLocal.length(); 
			// preenche com brancos EBCDIC
			m_dosSaidaDeDados.write(m_abyBrancos, 0, iTamFalta);
			
			// identificação do sistema de segurança
			m_dosSaidaDeDados.writeByte(0xf2);//versão
			m_dosSaidaDeDados.writeByte(0);//indicador de nível de segurança
			m_dosSaidaDeDados.writeByte(1);//CodSistSeg
			m_dosSaidaDeDados.write(m_abyBrancos, 0, 4);
				
			//Inserindo o Header de Seguranca
			if ( (HTXcompMsg & HS_PRESENTE) != 0 )
			{
				m_dosSaidaDeDados.writeByte( TAM_HEADER_SEG ); //Tamanho do header
				m_dosSaidaDeDados.writeByte(1);				   //Versao do ISD-Seg 
				m_dosSaidaDeDados.writeShort(segValAssinatura);	   //Validade da assinatura
				//Assinatura
				byte[] segAssinatura = m_objIsdpaconnseg.getAssinatura();
				// Writes exactly 30 bytes. getAssinatura must return at least that many, or the
				// write throws and the connection ends with 261.
				m_dosSaidaDeDados.write(segAssinatura, 0, TAM_ASSINATURA);
			}
			// coloca dados de chaining, caso exista
			if ((HTXcompMsg & AC_PRESENTE) != 0) 
			{
        		if (m_intBufRestart > 0) 
        		{
            		m_dosSaidaDeDados.writeShort(m_intBufRestart + 2);
            		// Uses m_intBufRestart, not the array length, because transmitirAreaReinicio
            		// may keep a longer array from an earlier call.
            		m_dosSaidaDeDados.write(HACDados, 0, m_intBufRestart);
        		} 
        		else if (iNumBytes > 0) 
        		{
        			m_dosSaidaDeDados.writeShort(iNumBytes + 2);
            		m_dosSaidaDeDados.write(bufTx, 0, iNumBytes);
        		}
    		}
			// coloca texto, caso exista
			if ((HTXcompMsg & TXT_PRESENTE) != 0) 
			{
           		m_dosSaidaDeDados.writeShort(iNumBytes + 2);
            		m_dosSaidaDeDados.write(bufTx, 0, iNumBytes);
    		}
			m_dosSaidaDeDados.flush();
			
			byte[] byDados = m_baos.toByteArray();
			
			// Once these bytes are handed to the socket, the first byte of the restart area is
			// cleared below. Recebe resends the area only while that byte is nonzero, so the byte
			// serves as the pending mark.
			m_objisdtcp.transmitir( byDados );
			
			//carrega o tempo de timeout
			iTimeoutAux = m_intTimeoutNet;
			
			// Verifica se a confirmacao foi solicitada
			if (m_byConfTx == 1) 
			{
				// timeout
				iTimeoutAux = iTimeoutAux + m_intTimeoutConf;
				// Essa flag serve para determinar se a aplicacao esta aguardando uma confirmacao.
				// Caso ocorra alguma excessao de Time-out antes dessa flag ser setada,
				// sera retornado o erro de Time-out correspondente				
				bAguardaConfirmacao = true;
			}
			
			// Encerrando todas as retransmissoes anteriores de reinicio
			if (m_byBufRestart != null && m_byBufRestart.length > 0 && m_byBufRestart[0] != 0)
				m_byBufRestart[0] = 0;			

			// The loop ends after the transmission reply when no confirmation was asked for, or
			// after the confirmation message. Other message types are skipped.
			while (iContinua == 1) {
				// Dados referentes ao Header de Rede,
				byte[] byMsg = m_objisdtcp.receber(iTimeoutAux);
				
				ByteArrayInputStream baisLl = new ByteArrayInputStream( byMsg );
				m_disEntradaDeDados = new DataInputStream(baisLl);
				ll = byMsg.length;
				solicitacao = m_disEntradaDeDados.readByte();
				protocolo  = m_disEntradaDeDados.readByte();
				iRetorno = m_disEntradaDeDados.readInt();
				iTamTexto = m_disEntradaDeDados.readInt();
		
				if (solicitacao == ISDPA.R_TRANSMITE) 
				{
					if (iRetorno != 0) 
					{
						if (iRetorno == 256) 
						{
							throw new ISDException( "", "ISDPAConexao.transmitir", 8, 0);
						}
						else
						{
							if (iRetorno == 258) 
							{
								throw new ISDException( "", "ISDPAConexao.transmitir", 39, 0);
							}
							else
							{
								throw new ISDException( "", "ISDPAConexao.transmitir", iRetorno, 0);
							}
						}
					}
					// se entrar aqui => retornou 0 e não achou erro 
					else
					{
						// This is byMsg.length, not the network ll: 10 header bytes plus 25 (three
						// ints, one byte and three timeout ints).
						if (ll != 35) 
						{
							throw new ISDException( "", "ISDPAConexao.transmitir", 261, 0);
						}
						//BCONN, NON
						m_iBCONN = m_disEntradaDeDados.readInt();
						m_iBCONNid = m_disEntradaDeDados.readInt(); //HTX_NON;

						// dados de retorno como timeout e codigos de erro						
						m_disEntradaDeDados.readInt(); 						//Reservado
						m_disEntradaDeDados.readByte(); 						//ISDP Codigo Resposta
						m_intTimeoutHost =  m_disEntradaDeDados.readInt();
						m_intTimeoutConf = m_disEntradaDeDados.readInt();
						m_intTimeoutNet = m_disEntradaDeDados.readInt();
						
						// Atualizacao dos timeouts da confirmacao
						iTimeoutAux =  m_intTimeoutConf + m_intTimeoutNet; 
						
						// sem confirmacao nao aguarda nova mensagem
						if (m_objIsdinfo.getConfirmacaoTx() == 0)
							iContinua = 0;
					}
				}
				
				else if (solicitacao == ISDPA.C_TRANSMITE)
				{
					if (iRetorno != 0) 
					{
						if (iRetorno == 256) 
						{
							throw new ISDException( "", "ISDPAConexao.transmitir", 8, 0);
						}
						else
						{
							if (iRetorno == 258) 
							{
								throw new ISDException( "", "ISDPAConexao.transmitir", 39, 0);
							}
							else
							{
								throw new ISDException( "", "ISDPAConexao.transmitir", iRetorno, 0);
							}
						}
					}
					// se entrar aqui => retornou 0 e não achou erro 
					else
					{
						// 10 header bytes plus BCONN, NON and a reserved int make 22.
						if (ll != 22) 
						{
							throw new ISDException( "", "ISDPAConexao.transmitir", 261, 0);
						}
						
						//Informacoes do ISDPP Habilitado p/restart 						
						//BCONN, NON e reservado
						m_iBCONN = m_disEntradaDeDados.readInt();
						m_iBCONNid = m_disEntradaDeDados.readInt(); //HTX_NON;
						m_disEntradaDeDados.readInt(); 						//Reservado
						
						// nao aguarda confirmacao 
						bAguardaConfirmacao = false;
						iContinua = 0;
					}	
				}
					
				//Retorno com resposta incorreta
				else 
				{
					int iTamDescarte = Math.max(0, Math.min(iTamTexto, m_disEntradaDeDados.available()));
					byte[] dadosInvalidos = new byte[iTamDescarte];
					m_disEntradaDeDados.read(dadosInvalidos, 0, iTamDescarte); //Garbage Flush
				}
			}	
		}
		
		catch (UnsupportedEncodingException erro) 
		{
			// Caught ahead of the generic handler, which the compiler requires since it is an
			// IOException. This path does not close the connection.
			throw new ISDException( erro.getMessage(), "ISDPAConexao.transmitir", 261, 0);
		}

		catch (Exception erro) 
		{
			try 
			{
				//fecha os buffers
				m_dosSaidaDeDados.close();
				m_disEntradaDeDados.close();
				m_bConectado = false;
			}
			catch (Exception ex) {}
			m_objisdtcp.desconectar();
						
			//Timeout na recepcao da mensagem
			if ( InterruptedIOException.class.isInstance( erro ) )
			{
				// A timeout while waiting for the confirmation reports 22. Before the confirmation
				// flag is set, a timeout reports 18.
				int codErro = 18;
				
				// Se a confirmacao tiver sido solicitada, retorna erro de confirmacao
				if (bAguardaConfirmacao) 
				{
					codErro = 22;
				}
				throw new ISDException("", "ISDPAConexao.transmitir", codErro, 0);
					
			}
			
			//ISDExceptions
			if ( ISDException.class.isInstance( erro ) )
			{
				 ISDException e = (ISDException)erro;
				int iCodErro = e.getCodigoErro();
				// altera para não duplicar os erros
				if (iCodErro == 256)
				{
					iCodErro = 18;
				}
				throw new ISDException( erro.getMessage(), "ISDPAConexao.transmitir - " + e.getFuncaoErro(), iCodErro, 0);
			}
			
			//Outros erros
			throw new ISDException( erro.getMessage(), "ISDPAConexao.transmitir", 261, 0);

		}
		finally {
			try{
				m_baos.close();
				m_bais.close();
			} 
			catch (Exception e) {}
		}
	}

    /**
     * Método que indica se existe mensagem recebida, caso retorne 1 o 
     * programa devera utilizar o metodo receber() para a leitura da mensagem.
     * 
     * @throws ISDException
     * @return código relativo à presença de dados:
     * 	<ul>
     *  <li><b>0</b> Não existem dados recebidos. 
     *  <li><b>1</b> Existem dados recebidos para buscar.
     *  </ul>
     */
    public int consultarDadosDisponiveis() throws ISDException
    {
    	try
		{
			// Every call waits 2 seconds before polling, so a caller looping on this method polls
			// at most every 2 seconds.
			Thread.sleep(2000);
			
			int resp = m_objisdtcp.verificarDadosDisponiveis();
			
			if (resp <=0)
				return 0; 
			else
				return 1;
		}
		catch( IOException erro)
		{
			throw new ISDException(erro.getMessage(), "ISDPAConexao.consultarDadosDisponiveis", 261, 0);
		}
		catch (InterruptedException err)
		{
			throw new ISDException(err.getMessage(), "ISDPAConexao.consultarDadosDisponiveis", 36, 0);
		}
    }
    
    /**
     * Método que obtém a área de reinício após uma recepção mal sucedida.
     * 
     * @throws ISDException
     * @return array de bytes com a área de reinício
     */
    public byte[] obterAreaReinicio() throws ISDException
    {
		byte[] bufReinicio = null;
			
		// Coloca o buffer de recinicio dentro de uma area temporaria
		// e depois, enviando esta area de volta ao aplicativo
		
		try{
			// Gives 28 when no restart area was ever stored or received. An area of length 0
			// yields an empty array.
			if ( m_byBufRestart == null)
				throw new ISDException( "", "ISDPAConexao.obterAreaReinicio", 28, 0);
			
			//guarda o tamanho da area de reinicio
			bufReinicio = new byte[m_intBufRestart];
			
			if ( m_intBufRestart > 0 )
				System.arraycopy( m_byBufRestart, 0, bufReinicio, 0, m_intBufRestart );
	
		}
		catch( NumberFormatException erro)
		{
			throw new ISDException( erro.getMessage(), "ISDPAConexao.obterAreaReinicio", 36, 0);
		}
		
		return bufReinicio;
    }
    
    /**
     * Método para recepção de mensagens oriundas do Programa Remoto com auxílio de um objeto ISDPAStatusRecepcao().
     * Caso exista uma área de reinício pendente, ela é retransmitida antes da recepção.
     * 
     * @throws ISDException
     * @return objeto ISDPAStatusRecepcao com a mensagem recebida e informações acerca da recepção
     * 
     * @see isdd.planodeacesso.ISDPAStatusRecepcao
     */
    public ISDPAStatusRecepcao receber() throws ISDException
    {
    	// indica que a recepcao foi chamada pelo metodo receber
    	m_VerResposta = 0;
    	
    	return Recebe();
    }
    
	private ISDPAStatusRecepcao Recebe() throws ISDException
	{
		ISDPAStatusRecepcao objrecebestatus = new ISDPAStatusRecepcao();
		
		   // Objeto Recuperado do vetor da queue
		BlocoRx bcrx = new BlocoRx();	    	
        
        // variaveis de uso geral
		int iRetorno = 0;
		int iCodRet = 0;
		
        byte[] byRemApl = new byte[9];
        byte[] byTamBloco = new byte[2];
        byte[] byCodPostal = new byte[5];
        byte[] byCodPropr = new byte[6];
        byte[] byNomeApl =  new byte[8];
        byte[] byCodRetApl = new byte[2]; 
        byte[] byTamSeg = new byte[1];

        //variaveis do header
        
        // Identificacao do bloco			
        //Linha 4 - Numero do Bloco
        byte[] NroBloco = new byte[3];
        
        //Faz parte do o buffer nas linhas 5 e 6
        byte[] buffer = null;
        
        // Compl do Header
        byte HTXcompMsg = 0;	
        
        // Buffer Auxiliar de Transferencia
        byte[] bufRx = null;
        
        //Componentes do Header
        byte[] segAssinatura = new byte[TAM_ASSINATURA];
		
		// Seeds the chaining indicator so the outer loop runs at least once. The loop goes on
		// while the last block keeps this indicator and iCodRet is 0 or 16.
		bcrx.setIndChaining((byte) 0xf1);
		
		if (!m_bConectado)
			throw new ISDException( "", "ISDPAConexao.Recebe", 14, 0);
		
		// obtem o pacotes da fila e monta a mensagem de saida
		byte solicitacao = ISDPA.R_CONECTA;
		int iTamRecebido = 0;// tamanho armazenado em um inteiro de 4 bytes
		 
		try
		{
			while ( (bcrx.getIndChaining() == (byte) 0xf1) &&
					( (iCodRet == 0) || (iCodRet == 16) ) )
			{
				// cada bloco encadeado exige uma nova resposta do servidor
				solicitacao = ISDPA.R_CONECTA;
			
				// pega buffer do indicador de chaining e, se houver
				// pacotes na fila, inicializa buffer da mensagem
				if (m_NroBuffers > 0)
				{
					// Returns 15 after handing over the next queued block in order, which ends
					// both loops. A return of 0 means nothing usable was queued, and the network
					// is read.
					iCodRet = retBlocoDaConex(bcrx);
    	    	
					objrecebestatus.setCodRetornoAplicacao(bcrx.getCodRetApl()); // CodRet
    	    	
					// Recupera o buffer de dados referentes a Mensagem anterior
					bufRx = bcrx.getBuffer();
				}
				// pergunta se tem algum pacote pendente na rede, se tiver reinicia
				else
				{
					// Resends a pending restart area before asking for more data. transmitir
					// clears the block queue, sets the expected block back to 1 and advances the
					// sequence number, so the blocks read afterwards belong to the reply to the
					// resent area.
					if (m_byBufRestart != null && m_byBufRestart.length > 0 && m_byBufRestart[0] != 0)
					{
						m_bChamadaRestart = true;
						transmitir(new byte[0]);
					}
				}
    	    
				//Enquanto nao for a ultima mensagem de resposta
				while(solicitacao != ISDPA.C_RECEBE && iCodRet == 0)
				{					   
					byte[] byMsg = m_objisdtcp.receber(m_intTimeoutNet + m_intTimeoutHost);
					ByteArrayInputStream baisLl = new ByteArrayInputStream( byMsg );
					m_disEntradaDeDados = new DataInputStream(baisLl);
					int iLl = byMsg.length;
					solicitacao = m_disEntradaDeDados.readByte();
					m_disEntradaDeDados.readByte();
					iRetorno = m_disEntradaDeDados.readInt();
					m_disEntradaDeDados.readInt(); 
				
					if (solicitacao == ISDPA.C_RECEBE)
					{
						//Indica erro no RECEBER
						if (iRetorno != 0)
						{
							if (iRetorno == 256) 
							{
								throw new ISDException( "", "ISDPAConexao.Recebe", 8, 0);
							}
							else
							{
								// erro de protocolo
								if (iRetorno == 258) 
								{
									throw new ISDException( "", "ISDPAConexao.Recebe", 39, 0);
								}
								// outro erro
								else
								{
									// Here, unknown return codes become 255, with the code
									// appended to the function name.
									throw new ISDException("", "ISDPAConexao.Recebe" + iRetorno, 255, 0);
								}
							}
						}
						//Dados Recebidos Corretamente
						else
						{        	    			 					
							
							//BCONN, NON
							m_iBCONN = m_disEntradaDeDados.readInt();
							m_iBCONNid = m_disEntradaDeDados.readInt();
							
							//Numero de sequencia da mensagem recebida
							int iSequencia = m_disEntradaDeDados.readInt();
							// 22 bytes have already been read: 10 header bytes, then BCONN, NON
							// and the sequence number.
							iLl -= 22;
							
							// This is a reply to an earlier transmission. Its remaining bytes are
							// skipped, and the loop waits for another message.
							if (iSequencia != m_NroSeqTx)
							{
								//Limpa o buffer
								byte[] descarte = new byte[iLl];
								m_disEntradaDeDados.read(descarte, 0, iLl);
								
								//Nova Solicitacao, Novo tamanho recebido
								solicitacao = ISDPA.R_CONECTA;
								iTamRecebido = 0;
							}
							else 
							{	    					
								//RemApl
								m_disEntradaDeDados.read(byRemApl, 0, 9);
								m_disEntradaDeDados.readByte();  //versao
								
								// tamanho do bloco
								byTamBloco[0] = m_disEntradaDeDados.readByte();
								byTamBloco[1] = m_disEntradaDeDados.readByte();

								// compl. Header de Transmissao
								HTXcompMsg = m_disEntradaDeDados.readByte();
							
								// cod postal
								m_disEntradaDeDados.read(byCodPostal, 0, 5);
								
								// reservado
								m_disEntradaDeDados.readInt();
								m_disEntradaDeDados.readInt();
								
								//copy Id
								m_disEntradaDeDados.readByte();
								
								//headerId
								m_disEntradaDeDados.readInt();
								
								//OwnerCode 
								m_disEntradaDeDados.read(byCodPropr, 0, 6);
								
								//complementationCode
								m_disEntradaDeDados.readShort();
								
								//versao
								m_disEntradaDeDados.readByte();
								
								//identificador do sistema
								m_disEntradaDeDados.readByte();
								m_disEntradaDeDados.readByte();
								
								// Identificacao do bloco			
								bcrx.setIdentBloco( m_disEntradaDeDados.readByte() );
								m_disEntradaDeDados.read(NroBloco, 0, 3);
								// Three EBCDIC digit characters are expected. Anything
								// Short.parseShort rejects ends the receive with 261 and a closed
								// connection.
								String strNoBloco = new String(NroBloco,0,3, "Cp037");
								bcrx.setNoBloco( Short.parseShort(strNoBloco) );
								
								//Formato da mensagem
								byte[] tipoCompressao = new byte[2];
								// This read completes the 48 bytes of TAM_HEADER_TX, counted from
								// the 9-byte remote name.
								m_disEntradaDeDados.read(tipoCompressao, 0, 2);
								
								//cHeader de Aplicacao Presente
								if((HTXcompMsg&HA_PRESENTE) != 0)
								{
										
									// versao
									m_disEntradaDeDados.readByte();
									// status
									m_disEntradaDeDados.readByte();
									// CodigoRet
									byCodRetApl[0]= m_disEntradaDeDados.readByte();
									byCodRetApl[1]=m_disEntradaDeDados.readByte();
									// Two EBCDIC digits, parsed the same way as the block number.
									String strCodRetApl = new String(byCodRetApl,0,2, "Cp037");
									objrecebestatus.setCodRetornoAplicacao(Short.parseShort(strCodRetApl));
									// identificador do sistema de aplicacao
									m_disEntradaDeDados.readByte();
									// Nome da Aplicacao
									m_disEntradaDeDados.read(byNomeApl, 0, 8);
									// indicador de chaining
									bcrx.setIndChaining( m_disEntradaDeDados.readByte() );
								
									m_byIndChaining = bcrx.getIndChaining();
									m_disEntradaDeDados.readByte();
									m_disEntradaDeDados.readByte();
									// reservado
									byte[] reserva = new byte[4];
									// This read completes the 20 bytes of TAM_HEADER_APL.
									m_disEntradaDeDados.read(reserva, 0, 4);
								}
								
								//Processamento dos Sistema de Seguranca
							 	if((HTXcompMsg&HS_PRESENTE)  != 0)
								{								
							 		//Tamanho do Header
									byTamSeg[0] = m_disEntradaDeDados.readByte();
									// The inbound security header is 34 bytes: size, version,
									// status and validity at one byte each, then the 30-byte
									// signature.
									if (byTamSeg[0] != TAM_HEADER_SEG)
									{
										throw new ISDException( "Header de seguranca invalido", "ISDPAConexao.Recebe", 258, 0);
									}

									iTamRecebido = byTamSeg[0] - 4;
									
									// versao
									m_disEntradaDeDados.readByte();
									// status
									m_disEntradaDeDados.readByte();
									// validade da assinatura
									int validade = m_disEntradaDeDados.readByte();
																		
									//ler Assinatura
									m_disEntradaDeDados.read(segAssinatura, 0, TAM_ASSINATURA);
									// novo header recebido seta valores de validade e atualiza assinatura
									if (m_objIsdpaconnseg != null)
									{
										// On a connection built without a security object, the
										// received signature is read and then dropped.
										m_objIsdpaconnseg.setValidade(validade);
										m_objIsdpaconnseg.setDataHoraAssinatura();
										// atualiza campos da assinatura com a recebida
										m_objIsdpaconnseg.setAssinatura(segAssinatura);			
									}
								}
							 	
                                //Processamento do Bloco de Chaining
								if ((HTXcompMsg & AC_PRESENTE) != 0) 
								{
									// readShort is signed, so a length above 32767 arrives
									// negative and is rejected like one that overruns the message.
									// The 2 subtracted is the length field itself.
									int iTamRestart = m_disEntradaDeDados.readShort() - 2;
									if (iTamRestart < 0 || iTamRestart > m_disEntradaDeDados.available())
									{
										throw new ISDException( "", "ISDPAConexao.Recebe", 261, 0);
									}
									m_intBufRestart = iTamRestart;
									// Replaces the stored restart area with the server's.
									// obterAreaReinicio returns it, and when its first byte is
									// nonzero it is sent back by the next pass that finds no
									// queued block.
									m_byBufRestart = new byte[m_intBufRestart];
									m_disEntradaDeDados.read(m_byBufRestart, 0, m_intBufRestart);
								}								
								
								// procurando por um buffer de texto no bloco recebido
								if((HTXcompMsg&TXT_PRESENTE)!= 0)
								{
		    	    					//lendo TAManho
									iTamRecebido= m_disEntradaDeDados.readShort();
									iTamRecebido -= 2;
									if (iTamRecebido < 0 || iTamRecebido > m_disEntradaDeDados.available())
									{
										throw new ISDException( "", "ISDPAConexao.Recebe", 261, 0);
									}
									bcrx.setTamBuffer((short)iTamRecebido);
		    	    					
									//Le o texto
									buffer = new byte[iTamRecebido];
									m_disEntradaDeDados.read(buffer, 0, bcrx.getTamBuffer());
								}
								else bcrx.setTamBuffer((short) 0);
		    	    					
								//Insere na Lista
								if (bcrx.getNoBloco() != m_shNroBloco) 
								{
									// bloco fora de ordem: guarda na lista
									insBlocoDaConex(buffer, bcrx);
								}
								else
								{
									// Here the block is the expected one. With m_VerResposta 1 it
									// is queued instead, and the search stops.
									if (m_VerResposta == 1)
									{
										insBlocoDaConex(buffer, bcrx);
										m_VerResposta = 2;
										break;
									}
									// Only the block equal to m_shNroBloco is returned. Advancing
									// that number afterwards lets retBlocoDaConex release the next
									// queued block on a later pass.
									int iTamBufTexto = bcrx.getTamBuffer();
									bufRx = new byte[iTamBufTexto];
									if ( iTamBufTexto > 0 )
										System.arraycopy(buffer, 0, bufRx, 0, iTamBufTexto);
		    	    			
									//atualiza variaveis completando recepcao
									m_shNroBloco++;								    								
									break;
								}
							} 	
						}
					}
				}	
			}
		
			//Inseri o Codigo de Retorno
			if ( ( (m_VerResposta == 0) && (iRetorno == 0) ) || 
					(iRetorno == 15) )
			{
				// The status comes from the identification of the last block handled.
				// Identifications not listed leave the status unchanged.
				switch (bcrx.getIdentBloco()) 
				{
					case (byte) 0xf1:
						objrecebestatus.setStatusRecepcao(15);
						break;
					case (byte) 0xf2:
						objrecebestatus.setStatusRecepcao(0);
						break;
					case (byte) 0xf3:
						objrecebestatus.setStatusRecepcao(16);
						break;
					case (byte) 0xf5:
						objrecebestatus.setStatusRecepcao(15);
						break;
					case (byte) 0xf6:
						objrecebestatus.setStatusRecepcao(15);
						break;
					default:
						break;
				}
			}
		}
		
		// Tratamento das excecoes
		catch (Exception erro) 
		{	    	
			//Timeout na recepcao da mensagem
			if ( InterruptedIOException.class.isInstance( erro ) )
			{
				// A timeout returns 17 before the connection is closed, so receber may be called
				// again. Every other error disconnects.
				throw new ISDException("", "ISDPAConexao.Recebe", 17,0 );
			}
			
			try 
			{
				//fecha os buffers
				m_dosSaidaDeDados.close();
				m_disEntradaDeDados.close();
				m_bConectado = false;
			}
			catch (Exception ex) {}
			m_objisdtcp.desconectar();
			
			//ISDExceptions
			if ( ISDException.class.isInstance( erro ) )
			{
				 ISDException e = (ISDException)erro;
				int iCodErro = e.getCodigoErro();
				if (iCodErro == 256)
				{
					// A 256 from a nested call is reported here as 258, the same code as an
					// invalid security header.
					iCodErro = 258;
				}
				throw new ISDException( erro.getMessage(), "ISDPAConexao.Recebe - " + e.getFuncaoErro(), iCodErro, 0);
			}
			
			//Outros erros
			throw new ISDException( erro.getMessage(), "ISDPAConexao.Recebe", 261, 0);
	
		}
		finally
		{
			try
			{
				m_baos.close();
				m_bais.close();
			}
			catch (Exception e) {}
		}
		
		objrecebestatus.setBufferRx( bufRx );		
		
		return objrecebestatus;
	}

	/**
     * Método usado pelo programa de aplicação para enviar uma mensagem à aplicação remota. <br>
     * O primeiro parâmetro é um array de bytes que contém a mensagem a ser enviada já formatada de acordo com as especificações definidas <br> 
     * pelo implementador da aplicação remota.<br> 
     * O segundo parâmetro é um array de bytes que contém os dados retornados anteriormente pela aplicação remota conforme definido na aplicação, <br>
     * Este recurso é válido para as operações de restart dos protocolos em que estiver configurado (habilita reinício = Verdadeiro).
     * Caso a aplicação não implemente o restart envie null neste parâmetro. Se os dois forem nulos, ocorre uma exceção.<br>
     * 
     * Retorna códigos de erro referente falta de recursos no software de servidor ou erros de violação de integridade, por exemplo: <br>
	 * <ul>
	 * <li><b>14</b> (programa não conectado ao servidor).</li> 
	 * <li><b>21</b> (tamanho do buffer de mensagem inválido).</li>
	 * <li><b>28</b> (Transmissão de área de reinício inválida. As duas áreas estavam vazias).</li> 
	 * </ul>
	 * 
     * @param bufTx
     * @param bufReinicio
     * @throws ISDException
     */
    public void transmitirAreaReinicio(byte[] bufTx, byte[] bufReinicio) throws ISDException
    {
    	byte[] bufTransmissao;
    	int iNumBytes;
    	
    	if (bufTx == null ) 
    	{
    		bufTransmissao = new byte[0];
    		iNumBytes = 0;
    	}
    	else
    	{
    		bufTransmissao = bufTx;
    		iNumBytes = bufTx.length;
    	}
    	
    	if ( bufReinicio != null) 
    	{	
	    	// guarda o tamanho da area de chaining
    		if ( (m_byBufRestart == null ) || (m_intBufRestart < bufReinicio.length) )
        		m_byBufRestart = new byte[bufReinicio.length];
    
    		// The stored array is reused when it is large enough. m_intBufRestart, not the array
    		// length, marks the valid bytes.
    		m_intBufRestart = bufReinicio.length;
    
    		if ( m_intBufRestart > 0 )
    			System.arraycopy( bufReinicio, 0, m_byBufRestart, 0, m_intBufRestart );
    	}
    	else 
    	{
    		// A null area clears any restart area, including one received from the server.
    		m_intBufRestart = 0;
			m_byBufRestart = null;				
    	}
    	
    	// testa se existem os dados da mensagem e da area de restart
		// sinaliza erro
		if ( (iNumBytes == 0) && ( m_intBufRestart == 0) )
		{
			// When both are empty, 28 is thrown and nothing is sent, but the restart area has
			// already been replaced above.
			throw new ISDException( " ", "ISDPAConexao.transmitirAreaReinicio", 28, 0);
		}
		else
		{
			// msg de chamada restart
			m_bChamadaRestart = true;
			// Even without a restart area this goes out as a restart call, with the text placed in
			// the AC area.
			transmitir(bufTransmissao);
		}
    }
    
    /**
	 * Método que permite a desconexão da transação ativa da aplicação.
     * 
     * @throws ISDException
     */
    public void desconectarTransacao() throws ISDException
    {
		//buffers para as transferências de dados
		m_baos = new ByteArrayOutputStream(22);

		int ll;
		byte solicitacao = ISDPA.S_DESCONECTA;
		byte protocolo  = m_objIsdaplic.getServico();
		int iRetorno = 0;
		int iTamTexto = 8;
					
		// ll is 18: 10 header bytes plus BCONN and NON. The request is 22 bytes in all, the m_baos
		// capacity.
		ll = TAM_HEADER_REDE + iTamTexto;
		
		// When not connected, this returns quietly and sends nothing.
		if (!m_bConectado)
			return;
		
		try 
		{
			m_dosSaidaDeDados = new DataOutputStream(m_baos);
			//informacoes do header de rede
			m_dosSaidaDeDados.writeInt(ll);
			m_dosSaidaDeDados.writeByte(solicitacao);
			m_dosSaidaDeDados.writeByte(protocolo);
			m_dosSaidaDeDados.writeInt(iRetorno);
			m_dosSaidaDeDados.writeInt(iTamTexto);
			// BCONN e BCONNid
			m_dosSaidaDeDados.writeInt(m_iBCONN);
			m_dosSaidaDeDados.writeInt(m_iBCONNid);
			m_dosSaidaDeDados.flush();
			byte[] byDados = m_baos.toByteArray();

			m_objisdtcp.transmitir( byDados );
		}
		catch(IOException err)
		{
			// A send failure is ignored. The finally block still closes the socket and marks the
			// connection down.
			return;
		}
		finally		
		{
			try
			{
				m_baos.close();
			}
			catch (IOException i1)
			{
			}
			try
			{
				m_dosSaidaDeDados.close();
			}
			catch (IOException i3) 
			{
			}
			try
			{
				m_disEntradaDeDados.close();
			}
			catch (IOException i4) 
			{
				// excecao a ser ignorada pois nao foi recebida resposta
			}		
			m_objisdtcp.desconectar();
			m_bConectado = false;			
		}
       
    }

    /**
     * Inicializa Vector para receber Bloco de Dados.
     */
	void initBlocosDaConex()
	{		
  		// Called at the start of every transmitir.
  		m_ListaBlocos.removeAllElements();
    	m_NroBuffers = 0;
	}
	
	
	/**
	 * Procura na lista encadeada a posicao de um elemento com base no No. do Bloco e 
	 * Insere o bloco de dados na posicao pretendida do Vector.
	 * 
	 * @param objBlocoRx
	 * @throws ISDException
	 */
	void insElemento(BlocoRx objBlocoRx) throws ISDException
	{
		try
		{
			BlocoRx objBlocoLista;
	
			int ipos;
	
			// Keeps the list sorted by ascending block number, so retBlocoDaConex only needs to
			// look at its first element.
			if ( m_ListaBlocos.isEmpty() )
			{
				m_ListaBlocos.addElement(objBlocoRx);
			}
			else
			{
				objBlocoLista = m_ListaBlocos.lastElement();
				// A number above the last one is appended. Otherwise the block goes before the
				// first larger number.
				if ( objBlocoRx.getNoBloco() > objBlocoLista.getNoBloco() )
					m_ListaBlocos.addElement(objBlocoRx);
				else
				{	
					int iNumElem = m_ListaBlocos.size();
					for(int i=0; i<iNumElem ; i++)
					{
						objBlocoLista = m_ListaBlocos.elementAt(i);
						if (objBlocoLista == null)
							continue;
					
						ipos = objBlocoLista.getNoBloco();
						if ( ipos > objBlocoRx.getNoBloco() )
						{
							m_ListaBlocos.insertElementAt( objBlocoRx, i );
							break;
						}
					}
				}
			}
		}
		
		// retorna erro interno no caso de excessao no Vector
		catch (NoSuchElementException erro1)
		{
			throw new ISDException( erro1.getMessage(), "ISDPAConexao.insElemento", 36, 0);
		}
		// retorna erro interno no caso de excessao no Vector
		catch (ArrayIndexOutOfBoundsException erro2)
		{
			throw new ISDException( erro2.getMessage(), "ISDPAConexao.insElemento", 36, 0);
		}
    }
		
	
	/**
	 * Executa uma operação de pesquisa sobre o objeto Vector e caso encontre, retorna o BlocoRx solicitado.
	 * Remove o bloco encontrado do objeto Vector;
	 * Retorna codigo de erro interno da Classe BlocoRx.
	 * 
	 * @param objBlocoRx
	 * @return ret_cod
	 * @throws ISDException
	 */
	int retBlocoDaConex(BlocoRx objBlocoRx) throws ISDException
	{
		BlocoRx objBlocoLista=null;
		
		// 15 means the head block was copied into objBlocoRx, or, with m_VerResposta 1, left in
		// place with the flag set to 2. 0 means the list is empty or its head is not the expected
		// block.
		int icod_ret = 15;
		
		try
		{
			if ( m_ListaBlocos.isEmpty() )
			{
				icod_ret = 0;
			}
			else
			{
				objBlocoLista = m_ListaBlocos.elementAt(0);
				if ( m_shNroBloco != objBlocoLista.getNoBloco() )
				{
					icod_ret = 0;
				}
				else
				{
					if ( m_VerResposta == 1)
					{
						m_VerResposta = 2;
					}
					else
					{
						objBlocoRx.setIdentBloco(objBlocoLista.getIdentBloco());
						objBlocoRx.setIndChaining(objBlocoLista.getIndChaining());
						objBlocoRx.setCodRetApl(objBlocoLista.getCodRetApl());
						objBlocoRx.setNoBloco(objBlocoLista.getNoBloco());
						objBlocoRx.setTamBuffer(objBlocoLista.getTamBuffer());

						int iTamBufRx = objBlocoRx.getTamBuffer(); 
						objBlocoRx.setBuffer( new byte[iTamBufRx] );

						// A block with no text is returned with a null buffer, not an empty array.
						if ( iTamBufRx > 0 )
							System.arraycopy(objBlocoLista.getBuffer(), 0, objBlocoRx.getBuffer(), 0, iTamBufRx);
						else
							objBlocoRx.setBuffer(null);

						m_ListaBlocos.removeElementAt(0);
						m_shNroBloco++;
						m_NroBuffers --;
					}
				}
			}
		}
		
		// retorna erro interno no caso de excessao no Vector
		catch (ArrayIndexOutOfBoundsException err_array)
		{
			throw new ISDException( err_array.getMessage(), "ISDPAConexao.retBlocoDaConex", 36, 0);
		}
		// retorna erro interno no caso de excessao no array de bytes
		catch (IndexOutOfBoundsException err_obb)
		{
			throw new ISDException( err_obb.getMessage(), "ISDPAConexao.retBlocoDaConex", 36, 0);
		}
		catch (NullPointerException err_pointer)
		{
			throw new ISDException( err_pointer.getMessage(), "ISDPAConexao.retBlocoDaConex", 36, 0);
		}
		catch (Exception err)
		{
			throw new ISDException( err.getMessage(), "ISDPAConexao.retBlocoDaConex", 36, 0);
		}
			
		return icod_ret;
	}
    	
	/**
	 * Executa uma operação em que é instanciado um objeto de BlocoRx e o mesmo é inserido no objeto Vector.
     *
     * @param byBufferRx
     * @param objBlocoRx
     * @throws ISDException
     */
    void insBlocoDaConex(byte[] byBufferRx, BlocoRx objBlocoRx) throws ISDException
	{
		BlocoRx objBlocoLista = new BlocoRx();
		
		// A block without a text buffer is not queued and does not count in m_NroBuffers.
		if (byBufferRx == null)
		{
			return;
		}
		
		objBlocoLista.setCodRetApl(objBlocoRx.getCodRetApl());
		objBlocoLista.setNoBloco(objBlocoRx.getNoBloco());
		objBlocoLista.setTamBuffer(objBlocoRx.getTamBuffer());
		objBlocoLista.setIdentBloco(objBlocoRx.getIdentBloco());
		objBlocoLista.setIndChaining(objBlocoRx.getIndChaining());
		objBlocoLista.setBuffer(null);

		try
		{
			int iTamBloco = objBlocoLista.getTamBuffer();
			if ( iTamBloco > 0 )
			{
				objBlocoLista.setBuffer(new byte[iTamBloco]);
				System.arraycopy(byBufferRx, 0, objBlocoLista.getBuffer(), 0, iTamBloco);
			}
			insElemento(objBlocoLista);
			m_NroBuffers++;
		}
		// erro de tamanho na copia do buffer
		catch (IndexOutOfBoundsException erro1)
		{
			throw new ISDException( erro1.getMessage(), "ISDPAConexao.insBlocoDaConex", 40, 0);
		}
		// retorna erro interno nos demais casos
		catch (Exception err)
		{
			throw new ISDException( err.getMessage(), "ISDPAConexao.insBlocoDaConex", 36, 0);
		}
	}

}
