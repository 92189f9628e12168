package isdd.planodeacesso;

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
 * Resolves the ISD server IP and port once, at construction, from the service number. Every
 * connection created later reuses those values.
 */
public class ISDPA  implements IISDPA {
    /**
     * Instância da aplicação IMS local
     */
    ISDAplic m_objIsdaplic;

    /**
     *  Instância da classe de infomações sobre o servidor ISD remoto
     */
    ISDInfoServidor m_objIsdinfo;
  
    /**
     * Servidor ISD do serviço selecionado
     */    
    ISDServidor m_objServidorISD;

    /**
     * Header after the 4-byte length field: request (1) + protocol (1) + return code (4) + text
     * length (4) = 10 bytes.
     */
    static final short TAM_HEADER = 10; // Tamanho do cabeçalho dos datagramas

    /**
     * Each response code is its request code with the high bit set, e.g. S_STATUS 0x06 answered by
     * R_STATUS 0x86.
     */
    static final byte S_CONECTA    =   (byte) 0x01;
    static final byte R_CONECTA    =   (byte) 0x81;
    static final byte S_INFO       =   (byte) 0x02;
    static final byte R_INFO       =   (byte) 0x82;
    static final byte S_TRANSMITE  =   (byte) 0x03;
    static final byte R_TRANSMITE  =   (byte) 0x83;
    static final byte C_TRANSMITE  =   (byte) 0xF3;
    static final byte C_RECEBE     =   (byte) 0xF4;

    static final byte S_DESCONECTA =   (byte) 0x05;
    static final byte S_STATUS     =   (byte) 0x06;

    static final byte R_STATUS     =   (byte) 0x86;

    static final short MAX_CONN_SEG = 5;
    

//  ----------------------------- Informacoes do Servidor ISD --------------------------------------------------------

    private int m_intIPServ = 0;  // IP do servidor ISD
    private short m_shtPortaServ = 0; // Porta TCP do servidor ISD

//  ----------------------------- Informacoes Aplicacao PA --------------------------------------------------------

    private String m_strAplicLocal;  // Aplicacao que está chamando
    /**
     * Fixed field width for names, location and passwords. The user and authorized codes use one
     * less, 7.
     */
    static final int TAM_NOMEAPLIC = 8;
    private int m_intCodJuncao;      // Código de juncao ISD da aplicação local
    private String m_strIPServ;
    private String m_strUser;
    private String m_strComputerName;
    private byte m_byServico;

    /**
     * Source of zero bytes used to pad short fields in the status datagram.
     */
    private byte[] m_abyZeros;

    ISDApi m_objIsdapi;     // Interface para leitura de parâmetros de configuração


    /**
     *
     * Construtor para obter uma conexão ao PA
     *
     * @param strNomeAplic nome da aplicação IMS local que está chamando
     * @param iServico Tipo do serviço PA
     *
     * @exception ISDException ocorre em caso de erro interno
     */
    protected ISDPA(String strNomeAplic, int iServico) throws ISDException {

        m_objIsdaplic = new ISDAplic();
        m_objIsdinfo = new ISDInfoServidor();
        m_objIsdapi = new ISDApi();

        m_abyZeros = new byte[50]; // Buffer iniciado com 50 zeros
        Arrays.fill(m_abyZeros, (byte) 0x00);

        // The configuration must be loaded first, because SERVICO_IMS_DEFAULT and the user,
        // terminal and department values below come from it.
        m_objIsdapi.leArqConfiguracao();
       
        // Error code 38 means a missing value and 40 means a value over the field width, in every
        // method of this class.
        if (strNomeAplic == null || strNomeAplic.length() == 0) {
           throw new ISDException("", "ISDPA.ISDPA", 38, 0);
        }
  
        if (strNomeAplic.length() > TAM_NOMEAPLIC) {
           throw new ISDException("","ISDPA.ISDPA", 40, 0);
        }       
        
        // A non-empty SERVICO_IMS_DEFAULT overrides the iServico argument. A non-numeric value
        // raises -17, and the range check below still applies to the configured value.
        String servicoPrioritario = m_objIsdapi.leStringArqConfiguracao(ISDApi.SERVICO_IMS_DEFAULT);
        if (!servicoPrioritario.equals("")) {
            try {
                iServico = Integer.parseInt(servicoPrioritario);
            } catch (Exception ex) {
                throw new ISDException("SERVICO_IMS_DEFAULT - Parametro deve ser numerico", "ISDPA.ISDPA", -17, 0);
            }
        }

        // Serviços válidos: 1 a 32, exceto 4
        if (iServico < 1 || iServico > 32 || iServico == 4) {        
           throw new ISDException("", "ISDPA.ISDPA", 42, 0);
        }
  
        // The service number selects which ISD server IP and port are used.
        m_objServidorISD  = new ISDServidor(iServico);

        m_intIPServ = m_objServidorISD.getIPServISD();
        m_strIPServ = ISDIPAddress.iptoString(m_intIPServ);
        m_shtPortaServ = m_objServidorISD.getPortServISD();
        m_intCodJuncao = m_objIsdapi.getDepartmentCode();
        m_strUser = m_objIsdapi.getUsuario();
        m_strComputerName = m_objIsdapi.getComputerName();
        m_strAplicLocal = strNomeAplic;
        // The byte cast cannot overflow, because the service was checked to be in 1..32.
        m_byServico = (byte)iServico; 
    }

    /**
     *
     * Construtor para obter uma conexão ao serviço 1 no PA
     *
     * @param strNomeAplic nome da aplicação IMS local que está chamando
     *
     * @exception ISDException ocorre em caso de erro interno
     */
    protected ISDPA(String strNomeAplic) throws ISDException {

        // Service 1 unless SERVICO_IMS_DEFAULT overrides it.
        this(strNomeAplic, 1);
    }

    /**
     * conectarTransacao - este método conecta uma sessão independente de transação no PA
     *
     * @param strRemApl nome da aplicação IMS externa que está recebendo a transação enviada pelo PA
     * @param strLocalizacao nome/localização do servidor ISD remoto                   
     *
     * @return IISDPAConexao - interface contendo métodos para a manipulação da sessão PA
     *
     * @exception ISDException ocorre em caso de problemas na conexão PA
     *
     */
    public IISDPAConexao conectarTransacao(String strRemApl, String strLocalizacao) throws ISDException
    {
        // Independent session: no security connection exists, so 0 is passed in that position.
        ISDPAConexao objIsdpaConn;

        if (strRemApl == null || strRemApl.length() == 0) {
           throw new ISDException("", "ISDPA.conectarTransacao", 38, 0);
        }

        if (strRemApl.length() > TAM_NOMEAPLIC ||
               (strLocalizacao != null && strLocalizacao.length() > TAM_NOMEAPLIC) ) {
           throw new ISDException("", "ISDPA.conectarTransacao", 40, 0);
        }
//------------------- Informacoes Gerais -----------------
        m_objIsdaplic.setIP_ISDServ(m_intIPServ);               // Servidor Remoto
        // Every connect method fills the same ISDAplic instance with identical values before
        // passing it to the new connection.
        m_objIsdaplic.setPortISDServ( m_shtPortaServ);          // Porta Remota
        m_objIsdaplic.setAplicLocal(m_strAplicLocal);           // Aplicacao local
        m_objIsdaplic.setProgLocal("programa_java");            // Programa Local
        m_objIsdaplic.setCodJuncao(m_intCodJuncao);             // Codigo de Juncao
        m_objIsdaplic.setServico(m_byServico);                  // Tipo de servico
        m_objIsdaplic.setAplic(0);                              // Plano de acesso
        m_objIsdaplic.setUser(m_strUser);                       // Usuário local
        m_objIsdaplic.setTerminal(m_strComputerName);           // Terminal local
        m_objIsdaplic.setBULS(0);                               // Base e SO mainframe
//--------------------------------------------------------
        objIsdpaConn  = new ISDPAConexao(strRemApl,strLocalizacao, m_objIsdaplic,m_objIsdinfo,0);

        return objIsdpaConn;

    }


    /**
     * Sobrecarga do método conectarTransacao - este método conecta uma sessão independente de transação no PA
     *                                          sem especificar a localização do servidor remoto 
     *
     * @param strRemApl nome da aplicação IMS externa que está recebendo a transação enviada pelo PA
     *
     * @return IISDPAConexao - interface contendo métodos para a manipulação da sessão PA
     *
     * @exception ISDException ocorre em caso de problemas na conexão PA
     *
     */
    public IISDPAConexao conectarTransacao(String strRemApl) throws ISDException
    {
        // Passes an empty location, while the security overload passes null. Both pass the length
        // check.
        return conectarTransacao(strRemApl,"");
    }


    /**
     * conectarTransacao - este método conecta uma sessão dependente de transação no PA
     *
     * @param strRemApl nome da aplicação IMS externa que está recebendo a transação enviada pelo PA
     * @param strLocalizacao nome/localização do servidor ISD remoto 
     * @param connSeg interface contendo métodos para gerenciar sessões de segurança PA
     *
     * @return IISDPAConexao - interface contendo métodos para a manipulação da sessão PA
     *
     * @exception ISDException ocorre em caso de problemas na conexão PA
     *
     */
    public IISDPAConexao conectarTransacao(String strRemApl, String strLocalizacao,IISDPAConexaoSistemaSeguranca connSeg) throws ISDException
    {
        // Dependent session. connSeg is cast to ISDPAConexaoSistemaSeguranca, so any other
        // implementation of the interface raises ClassCastException.
        ISDPAConexao objIsdpaConn;

        if (strRemApl == null) { 
           throw new ISDException("","ISDPA.conectarTransacao", 38, 0);
        }

        if (strRemApl.length() == 0) { 
           throw new ISDException("","ISDPA.conectarTransacao", 38, 0);
        }

        if (strRemApl.length() > TAM_NOMEAPLIC || 
               (strLocalizacao != null && strLocalizacao.length() > TAM_NOMEAPLIC) )  {
           throw new ISDException("","ISDPA.conectarTransacao", 40, 0);
        }  

//------------------- Informacoes Gerais -----------------       
        m_objIsdaplic.setIP_ISDServ(m_intIPServ);               // Servidor Remoto
        m_objIsdaplic.setPortISDServ( m_shtPortaServ);          // Porta Remota
        m_objIsdaplic.setAplicLocal(m_strAplicLocal);           // Aplicacao local
        m_objIsdaplic.setProgLocal("programa_java");            // Programa Local
        m_objIsdaplic.setCodJuncao(m_intCodJuncao);             // Codigo de Juncao
        m_objIsdaplic.setServico(m_byServico);                  // Tipo de servico
        m_objIsdaplic.setAplic(0);                              // Plano de acesso
        m_objIsdaplic.setUser(m_strUser);                       // Usuário local
        m_objIsdaplic.setTerminal(m_strComputerName);           // Terminal local
        m_objIsdaplic.setBULS(0);                               // Base e SO mainframe
//--------------------------------------------------------
        objIsdpaConn  = new ISDPAConexao(strRemApl,strLocalizacao,m_objIsdaplic,m_objIsdinfo,(ISDPAConexaoSistemaSeguranca) connSeg);

        return objIsdpaConn;
    }

    /**
     * Sobrecarga do método conectarTransacao - este método conecta uma sessão dependente de transação no PA,
     *                                          sem especificar a localização do servidor remoto
     *
     * @param strRemApl nome da aplicação IMS externa que está recebendo a transação enviada pelo PA
     * @param connSeg interface contendo métodos para gerenciar sessões de segurança PA
     *
     * @return IISDPAConexao - interface contendo métodos para a manipulação da sessão PA
     *
     * @exception ISDException ocorre em caso de problemas na conexão PA
     *
     */
    public IISDPAConexao conectarTransacao(String strRemApl,IISDPAConexaoSistemaSeguranca connSeg) throws ISDException
    {
        // Passes null as the location.
        return conectarTransacao(strRemApl,null,connSeg);
    }


    /**
     * conectarSistemaSeguranca - este método possibilita executar diversas transações em uma única conexão Dependente
     * mantendo o usuário autenticado
     *
     *
     * @param strLocalizacao nome/localização do servidor ISD remoto   
     * @param iSegIdSistema identificador do sistema de segurança
     * @param strUsuario código do usuário
     * @param strSenha senha do usuário
     * @param strNovaSenha nova senha do usuário
     * @param strConfirmaSenha confirmação do senha nova do usuário
     * @param strAutorizado código do autorizado na transação
     * @param tipoLogon tipo de logon
     *
     * @return IISDPAConexaoSistemaSeguranca - interface contendo métodos para o gerenciamento de sessões de segurança PA
     *
     * @exception ISDException ocorre em caso de problemas na conexão PA
     *
     */

    public IISDPAConexaoSistemaSeguranca conectarSistemaSeguranca(String strLocalizacao,  int iSegIdSistema, String strUsuario, String strSenha, String strNovaSenha, String strConfirmaSenha, String strAutorizado, char tipoLogon) throws ISDException {

        // Validates lengths, then pads every credential to a fixed width: user and authorized
        // right-aligned in 7, and the passwords left-aligned in 8.
        ISDPAConexaoSistemaSeguranca objIsdpaConnSeg;

        // Only the user and password are required. Null new password, confirmation, authorized
        // code and location are accepted.
        if (strUsuario == null || strUsuario.length() == 0) {
           throw new ISDException("usuario", "ISDPA.conectarSistSeguranca", 38, 0);
        }

        if (strSenha == null || strSenha.length() == 0) {
           throw new ISDException("senha", "ISDPA.conectarSistSeguranca", 38, 0);
        }

        // The user code is limited to 7 characters, one less than the other fields.
        if (strUsuario != null && strUsuario.length() > (TAM_NOMEAPLIC - 1)) {
           throw new ISDException("usuario", "ISDPA.conectarSistSeguranca", 40, 0);
        }

        if (strSenha != null && strSenha.length() > TAM_NOMEAPLIC) {
           throw new ISDException("senha", "ISDPA.conectarSistSeguranca", 40, 0);
        }

        if (strLocalizacao != null && strLocalizacao.length() > TAM_NOMEAPLIC) {
           throw new ISDException("localizacao", "ISDPA.conectarSistSeguranca", 40, 0);
        }

        if (strNovaSenha != null && strNovaSenha.length() > TAM_NOMEAPLIC) {
           throw new ISDException("nova senha", "ISDPA.conectarSistSeguranca", 40, 0);
        }

        if (strConfirmaSenha != null && strConfirmaSenha.length() > TAM_NOMEAPLIC) {
           throw new ISDException("confirmacao da senha", "ISDPA.conectarSistSeguranca", 40, 0);
        }

        if (strAutorizado != null && strAutorizado.length() > (TAM_NOMEAPLIC - 1)) {
           throw new ISDException("codigo do Autorizado", "ISDPA.conectarSistSeguranca", 40, 0);
        }
        // Alinha à direita em 7 posições
        strUsuario = "       " + strUsuario;
        // Example: "AB" becomes 7 spaces + "AB" (9 chars), iTam = 9 - 7 = 2, and substring(2)
        // gives "     AB". This relies on the 7-character limit checked above.
        int iTam = strUsuario.length() - (TAM_NOMEAPLIC - 1);
        strUsuario = strUsuario.substring(iTam);

        // Left-aligned in 8: "abc" + 8 spaces is cut to "abc     ".
        strSenha += "        ";
        strSenha = strSenha.substring(0,TAM_NOMEAPLIC);

        // A null new password or confirmation becomes 8 spaces.
        if (strNovaSenha == null) { 
           strNovaSenha = "";
        }

        strNovaSenha += "        ";
        strNovaSenha = strNovaSenha.substring(0,TAM_NOMEAPLIC);

        if (strConfirmaSenha == null) { 
           strConfirmaSenha = ""; 
        }

        strConfirmaSenha += "        ";
        strConfirmaSenha = strConfirmaSenha.substring(0,TAM_NOMEAPLIC);

        if (strAutorizado == null) { 
           strAutorizado = ""; 
        }

        // Right-aligned in 7 like the user. A null authorized code becomes 7 spaces.
        strAutorizado = "       " + strAutorizado;
        iTam = strAutorizado.length() - (TAM_NOMEAPLIC - 1);
        strAutorizado = strAutorizado.substring(iTam);

//------------------- Informacoes Gerais -----------------
        m_objIsdaplic.setIP_ISDServ(m_intIPServ);               // Servidor Remoto
        m_objIsdaplic.setPortISDServ( m_shtPortaServ);          // Porta Remota
        m_objIsdaplic.setAplicLocal(m_strAplicLocal);           // Aplicacao local
        m_objIsdaplic.setProgLocal("programa_java");            // Programa Local
        m_objIsdaplic.setCodJuncao(m_intCodJuncao);             // Codigo de Juncao
        m_objIsdaplic.setServico(m_byServico);                  // Tipo de servico
        m_objIsdaplic.setAplic(0);                              // Plano de acesso
        m_objIsdaplic.setUser(m_strUser);                       // Usuário local
        m_objIsdaplic.setTerminal(m_strComputerName);           // Terminal local
        m_objIsdaplic.setBULS(0);                               // Base e SO mainframe
//--------------------------------------------------------
        objIsdpaConnSeg  = new ISDPAConexaoSistemaSeguranca(strLocalizacao,iSegIdSistema,strUsuario,strSenha,strNovaSenha,strConfirmaSenha,strAutorizado,tipoLogon,m_objIsdaplic,m_objIsdinfo);

        return objIsdpaConnSeg;

    }


    /**
     * Sobrecarga do método conectarSistemaSeguranca - este método possibilita executar diversas
     * transações em uma única conexão Dependente mantendo o usuário autenticado, passando somente
     * o usuário e a senha por parâmetro.
     *
     *
     * @param iSegIdSistema identificador do sistema de segurança
     * @param strUsuario código do usuário
     * @param strSenha senha do usuário
     *
     * @return IISDPAConexaoSistemaSeguranca - interface contendo métodos para o gerenciamento de sessões de segurança PA
     *
     * @exception ISDException ocorre em caso de problemas na conexão PA
     *
     */

    public IISDPAConexaoSistemaSeguranca conectarSistemaSeguranca(int iSegIdSistema, String strUsuario, String strSenha) throws ISDException {
        // No location, no password change and no authorized code; logon type '1'.
        return conectarSistemaSeguranca(null,iSegIdSistema,strUsuario,strSenha,null,null,null,'1');
    }

    /**
     * consultarStatus - este método consulta o status do servidor remoto
     *
     * @param strLocalizacao nome/localização do servidor ISD remoto   
     *
     * @return ISDStatus - interface contendo métodos para a manipulação do status do servidor remoto
     *
     * @exception ISDException ocorre em caso de problemas na conexão PA
     *
     */
    public ISDStatus consultarStatus(String strLocalizacao) throws ISDException
    {

        DataInputStream disEntradaDeDados = null; 
        DataOutputStream dosSaidaDeDados = null; 
        
        ISDStatus objStatus = new ISDStatus();

        ISDTCP objisdtcp = null;
        ByteArrayOutputStream  baos = null;
        ByteArrayInputStream bais = null;        
        
        boolean bChegouResp = false;
        
        // Null means no location and is sent as 8 zero bytes. A longer name would overflow the
        // 8-byte field.
        if (strLocalizacao != null) {
            if (strLocalizacao.length() > TAM_NOMEAPLIC) {
               throw new ISDException("", "Isdpa32.consultarStatus", 40, 0);
            }
        }
        byte bySolicitacao  = S_STATUS;
        byte byProtocolo = m_byServico;
        int  iRetorno = 0;
        // The text is the 8-byte location field, so the length field is 10 + 8 = 18. The 22 bytes
        // written also include the 4-byte length field itself.
        int  iTamTexto = 8;
        int iLl = TAM_HEADER + iTamTexto;
        try
        {
            objisdtcp  = new ISDTCP(m_strIPServ,m_shtPortaServ,m_objIsdapi.getTimeoutConnect());
            
            baos       = new ByteArrayOutputStream(TAM_HEADER + TAM_NOMEAPLIC); 
            dosSaidaDeDados = new DataOutputStream(baos);

            //// INICIO DATAGRAMA DE STATUS
            dosSaidaDeDados.writeInt(iLl);                   //  Tamanho do datagrama sem este campo
            dosSaidaDeDados.writeByte(bySolicitacao);            //  Solicitação

            dosSaidaDeDados.writeByte(byProtocolo);         //  Protocolo
            dosSaidaDeDados.writeInt(iRetorno);              //  Código de retorno
            dosSaidaDeDados.writeInt(iTamTexto);
            // writeBytes keeps only the low byte of each char. "RJ" is sent as 2 bytes followed by
            // 6 zeros.
            if (strLocalizacao == null) {
                dosSaidaDeDados.write(m_abyZeros,0,TAM_NOMEAPLIC);
            } else {
                int iTamFaltaLocalizacao = TAM_NOMEAPLIC - strLocalizacao.length();
                dosSaidaDeDados.writeBytes(strLocalizacao);                
                dosSaidaDeDados.write(m_abyZeros,0,iTamFaltaLocalizacao);
            }
            dosSaidaDeDados.flush();
            
            byte[] byDados = baos.toByteArray(); 
            objisdtcp.transmitir(byDados);
            bChegouResp = false;
            // Responses other than R_STATUS are skipped, and reading continues until one arrives.
            // Each receive is bounded by the default network timeout.
            while (!bChegouResp) {             
                byte[] byMsg = objisdtcp.receber(m_objIsdapi.getTimeoutNetDefault());
                bais          = new ByteArrayInputStream(byMsg);
                disEntradaDeDados = new DataInputStream(bais); 
                // The received message starts at the request byte, without a length prefix, so the
                // text after the header is the message length minus TAM_HEADER.
                iLl = byMsg.length;
                bySolicitacao = disEntradaDeDados.readByte();
                byProtocolo = disEntradaDeDados.readByte();
                iRetorno = disEntradaDeDados.readInt();
                iTamTexto = disEntradaDeDados.readInt();
                
                if (bySolicitacao==R_STATUS) {
                    // A non-zero return code from the server becomes the exception's error code.
                    if (iRetorno != 0) {
                       throw new ISDException("", "ISDPA.consultarStatus", iRetorno, 0);
                    }
                    // Resposta

                    if (m_byServico < 3) {
                        // Services 1 and 2: line status, 3 skipped bytes, service status, then one
                        // more byte read and discarded.
                        objStatus.setStatusLinha(disEntradaDeDados.readByte());         // Entrada: Linha cadastrada
                        disEntradaDeDados.skipBytes(3);
                        objStatus.setStatusServico(disEntradaDeDados.readByte());        // Entrada: Serviço de plano acesso cadastrado
                        disEntradaDeDados.readByte();                                    // Entrada: Status da linha
                    } else {
                        // Other services: line status, 2 skipped bytes, service status.
                        objStatus.setStatusLinha(disEntradaDeDados.readByte());         // Entrada: Linha cadastrada
                        disEntradaDeDados.skipBytes(2);
                        objStatus.setStatusServico(disEntradaDeDados.readByte());        // Entrada: Serviço de plano acesso cadastrado
                    }

               
                    bChegouResp = true;
                } else {
                    disEntradaDeDados.skipBytes(iLl - TAM_HEADER);
                }
                // Closing here each iteration is needed because a new stream is created for every
                // received message. The finally block closes only the last one.
                disEntradaDeDados.close();
            }
            return objStatus;
        }
        catch (Exception erro)
        {
         // Timeouts become code 18. An ISDException with code 256 is also reported as 18, and any
         // other failure as 261.
         if (InterruptedIOException.class.isInstance(erro)) {
                throw new ISDException("","ISDPAConexao.consultarStatus", 18, 0);
            }       
            else
            {
                if (ISDException.class.isInstance(erro)) {
                    ISDException e = (ISDException)erro;
                    int iCodErro = e.getCodigoErro();
                    if (iCodErro == 256) {
                        iCodErro = 18;
                    }
                    // The inner function name is appended so the original failure point stays
                    // visible.
                    throw new ISDException( erro.getMessage(), "ISDPAConexao.consultarStatus - " + e.getFuncaoErro() ,iCodErro, 0);
                } else {
                    throw new ISDException( erro.getMessage(), "ISDPAConexao.consultarStatus" ,261, 0);
                }
            }
        }
        finally {
           // The TCP connection is released on every path. Cleanup errors are ignored so they
           // cannot replace the returned status or the exception already thrown.
           try {
                if (dosSaidaDeDados != null) {
                    dosSaidaDeDados.close();
                }
                if (disEntradaDeDados != null) {
                    disEntradaDeDados.close();
                }
                if (objisdtcp != null) {
                    objisdtcp.desconectar();
                }
                if (baos != null) {
                    baos.close();
                }
                if (bais != null) {
                    bais.close();
                }
           } catch (Exception erro2) {
               // Erros ao liberar recursos sao ignorados
           }
        }
    }
    
    /**
     * Sobrecarga do método consultarStatus - este método consulta o status geral do servidor remoto,
     *                                        sem especificar a localização do servidor remoto
     *
     * @return ISDStatus - interface contendo métodos para a manipulação do status do servidor remoto
     *
     * @exception ISDException ocorre em caso de problemas na conexão PA
     *
     */
    public ISDStatus consultarStatus() throws ISDException
    {
        // No location, so the field is sent as 8 zero bytes.
        return consultarStatus(null);
    }

}
