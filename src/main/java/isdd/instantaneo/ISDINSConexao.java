/*
 * Runs one client session with an ISD server over TCP. Packets carry a length prefix and a header
 * with a request code, the service protocol byte, a return code and the text length. The
 * constructor loads configuration, opens the socket and fetches the server's timeouts and limits
 * through consultarInfoServidor. It then sends a connect request and keeps the BCONN/BCONNid pair
 * that the reply returns. The transmit methods wrap a caller buffer with that pair and cached
 * Cp037 fields, the receive methods wait for a data packet and strip its fixed fields, and on most
 * failures the socket is closed and the connected flag cleared.
 */
package isdd.instantaneo;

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
import java.util.Arrays;

/**
 * All methods reuse the same buffer, stream, timeout and flag fields and none is synchronized, so
 * each call runs to completion before the next one starts on the same instance.
 */
public class ISDINSConexao implements IISDINSConexao {

    static final byte ZERAR = (byte)0;
    /**
     * Counts the header bytes after the 4-byte length prefix: request 1 + protocol 1 + return code
     * 4 + text length 4 = 10. Every length field is this plus the text length, so a 128-byte
     * connect text gives 138.
     */
    static final byte TAMHEADER = (byte) 10;
    static final byte FUNCAONORMAL = (byte)0xD5; // 'N' em EBCDIC
    static final byte HPDLURESPOS       = (byte)0xF0;

    /**
     * Request codes sent to the server; each reply code is its request code with the high bit set,
     * e.g. S_CONECTA 0x01 is answered by R_CONECTA 0x81.
     */
    static final byte S_CONECTA         = (byte)0x01;
    static final byte R_CONECTA         = (byte)0x81;
    static final byte S_INFO            = (byte)0x02;
    static final byte R_INFO            = (byte)0x82;
    static final byte S_TRANSMITE       = (byte)0x03;
    static final byte R_TRANSMITE       = (byte)0x83;
    /**
     * C_TRANSMITE ends a transmit wait when confirmation is on, and C_RECEBE is the data packet
     * the receive methods wait for; other codes in those loops are read only up to the header and
     * dropped.
     */
    static final byte C_TRANSMITE       = (byte)0xF3;
    static final byte C_RECEBE          = (byte)0xF4;
    /**
     * Disconnect is sent without waiting for any reply.
     */
    static final byte S_DESCONECTA      = (byte)0x05;

    // Variáveis de Conexão
    private String m_strTransacaoRoteadora;
    private String m_strPerifericoCICS;
    private int m_iCodJuncao;
    /**
     * Timeouts start from configuration, are replaced by the info reply, and are then replaced by
     * the connect and transmit replies; receive waits use network plus host.
     */
    private int m_iTimeoutConf;
    private int m_iTimeoutNet;
    private int m_iTimeoutHost;

    // Dados do objeto ISDAplic
    private ISDAplic m_objIsdaplic = new ISDAplic();

    // Objeto simples para gerenciar informação de servidor
    private ISDInfoServidor m_objIsdinfo = new ISDInfoServidor();

    // Necessárias a todos sevicos
    private int m_iBULS;
    /**
     * Connection pair assigned in the connect reply; transmit and disconnect packets echo it, and
     * each transmit or receive reply overwrites it with the values the server sends back.
     */
    private int m_iBCONN;
    private int m_iBCONNid;
    /**
     * Confirmation flag from the connect reply, copied into m_objIsdinfo; the transmit methods
     * read it back from there and, when non-zero, keep waiting for C_TRANSMITE after R_TRANSMITE.
     */
    private byte m_byConfTx;

    // Variáveis necessárias ao controle no servidor
    private String m_strRemApl;
    private String m_strHeaderCICS;
    private char m_cIdPeriferico;
    /**
     * Cp037 (EBCDIC) copies of the text fields, encoded once in the constructor and refreshed by
     * the setters, so the transmit methods write ready-made bytes.
     */
    private byte[] m_abyRemApl_E;
    private byte[] m_abyHeaderCICS_E;
    private byte m_byIdPeriferico_E;
    private byte[] m_abyTransacaoRoteadora_E;
    private byte[] m_abyPerifericoCICS_E;

    // streams de transmissão de dados
    private ByteArrayOutputStream m_baos;
    private ByteArrayInputStream m_bais;
    /**
     * Replaced on every exchange: each send wraps m_baos in a new DataOutputStream and each
     * received packet gets a new DataInputStream, so these fields hold only the latest streams for
     * the cleanup code.
     */
    private DataInputStream m_disEntradaDeDados;
    private DataOutputStream m_dosSaidaDados;

    // objetos de controle
    private ISDTCP m_objisdtcp;
    /**
     * Checked by every public send, receive and query; set before the info request, cleared by
     * disconnect and by most failed exchanges.
     */
    private boolean m_bConectado = false;
    private int m_NroSeqTx = 0;

    /**
     * Zero padding for the fixed-width connect fields; 50 bytes covers the widest field of 32.
     */
    private byte[] m_abyZeros;
    /**
     * Six of these blanks fill the reserved field in transmitirRoteadorCICS.
     */
    private byte[] m_abyBrancos;

    /**
     * Returns only after the connect reply is accepted. Fails with ISDException if encoding,
     * socket opening, the info exchange or the connect exchange fails; in the last two cases the
     * socket is closed before the throw.
     */
    protected ISDINSConexao(String strRemApl, String strLocalizacao, ISDAplic aplicData, ISDInfoServidor aplicInfo) throws ISDException{

        m_abyZeros = new byte[50];
        Arrays.fill(m_abyZeros,(byte)0);

        // Brancos em EBCDIC
        m_abyBrancos = new byte[20];
        Arrays.fill(m_abyBrancos,(byte)0x40);

        // Leitura do arquivo padrão de configuração
        ISDApi objIsdapi = new ISDApi();
        // Configuration supplies the defaults used until the server's own values arrive.
        objIsdapi.leArqConfiguracao();

        // Objeto de gerenciamento de endereço TCP/IP
        ISDIPAddress objIP = new ISDIPAddress(aplicData.getIP_ISDServ());

        //Configuração da rede
        m_iCodJuncao = objIsdapi.getDepartmentCode();
        m_iTimeoutNet = objIsdapi.getTimeoutNetDefault();
        m_strTransacaoRoteadora = objIsdapi.getRoteadorCICS ();
        m_strPerifericoCICS = objIsdapi.getPerifericoCICS();
        m_strHeaderCICS = objIsdapi.getIdHeaderCICS();

        //Objetos simples para gerenciar informação de servidor e aplicação local
        m_objIsdaplic = aplicData;
        // The info object is shared with the caller: consultarInfoServidor fills it, and the
        // transmit methods later read its size limit and confirmation flag.
        m_objIsdinfo = aplicInfo;

        //Armazena a aplicação remota usada em todas as transações desta conexão
        m_strRemApl = strRemApl;

        m_baos = new ByteArrayOutputStream(142);

        //Conectado
        m_bConectado = true;

        // Cp037 is the IBM EBCDIC charset; an unsupported charset raises
        // UnsupportedEncodingException, an IOException, which is reported as code 36.
        try
        {
            m_abyRemApl_E = m_strRemApl.getBytes("Cp037");
            m_abyTransacaoRoteadora_E = m_strTransacaoRoteadora.getBytes("Cp037");
            m_abyPerifericoCICS_E = m_strPerifericoCICS.getBytes("Cp037");
            // Id do periferico usa apenas 1 byte
            String strAux = objIsdapi.getIdPerifericoCICS();
            // Only the first character of the configured id is kept, and only its first Cp037 byte
            // goes into transmit packets; an empty id makes charAt throw
            // StringIndexOutOfBoundsException.
            m_cIdPeriferico = strAux.charAt(0);
            m_abyHeaderCICS_E = m_strHeaderCICS.getBytes("Cp037");
            byte[] abyAux = strAux.getBytes("Cp037");
            m_byIdPeriferico_E = abyAux[0];
        }
        catch(IOException erro)
        {
            try{m_baos.close();}
            catch(Exception e){}
            throw new ISDException(erro.getMessage(),"ISDINSConexao.ISDINSConexao",36,0);
        }

        //=============================================================================
        //Cria protocolo ISD
        byte bySolicitacao = S_CONECTA;
        byte byProtocolo   = m_objIsdaplic.getServico();
        int iRetorno       = 0;
        // Connect text is a fixed 128 bytes: BULS 4 + local app 8 + program 32 + three ints 12 +
        // user 20 + terminal 32 + two flag chars 2 + remote app 8 + location 8 + two type bytes 2.
        // The length field is therefore 10 + 128 = 138.
        int iTamTexto      = 128;
        int iLl = TAMHEADER + iTamTexto;

        // m_bConectado is already true at this point because consultarInfoServidor, called next,
        // rejects an unconnected session with code 14; a failure to open the socket is reported as
        // 261.
        try
        {
            m_objisdtcp = new ISDTCP(objIP.getstrIP(),aplicData.getPortISDServ(),objIsdapi.getTimeoutConnect());
        }
        catch(Exception ex)
        {try{m_baos.close();}
        catch(Exception e){}
        throw new ISDException(ex.getMessage(),"ISDINSConexao.ISDINSConexao",261,0);
        }

        //=============================================================================
        //Inicia conexão ISD
        try{
            //Envia pedido de informações ao servidor
            ISDInfoServidor objInfo = consultarInfoServidor();
            // The info reply replaces the configured network timeout; the connect reply below can
            // replace host and network again.
            m_iTimeoutNet = objInfo.getTimeoutRede();
            m_iTimeoutConf  = objInfo.getTimeoutConfirmacao();
            m_iTimeoutHost  = objInfo.getTimeoutHost();

            //Inicia o cabeçalho ISD
            m_baos.reset(); // descarta o pedido de informacoes ja enviado
            m_dosSaidaDados = new DataOutputStream(m_baos);
            m_dosSaidaDados.writeInt(iLl);
            m_dosSaidaDados.writeByte(bySolicitacao);
            m_dosSaidaDados.writeByte(byProtocolo);
            m_dosSaidaDados.writeInt(iRetorno);
            m_dosSaidaDados.writeInt(iTamTexto);

            //Insere dados
            m_dosSaidaDados.writeInt(aplicData.getBULS());

            // Campos de texto completados com zeros
            String strAux = aplicData.getAplicLocal();
            // writeBytes keeps only the low 8 bits of each char, so the connect fields are not
            // Cp037-encoded the way the transmit fields are. The zeros that follow pad each field
            // to its width, e.g. a 5-char name gets 3 zeros. A name longer than 8 gives a negative
            // count, write throws IndexOutOfBoundsException, and the catch reports 261.
            m_dosSaidaDados.writeBytes(strAux);
            int iTamFalta = 8 - strAux.length();
            m_dosSaidaDados.write(m_abyZeros,0,iTamFalta);

            strAux = aplicData.getProgLocal();
            m_dosSaidaDados.writeBytes(strAux);
            iTamFalta = 32 - strAux.length();
            m_dosSaidaDados.write(m_abyZeros,0,iTamFalta);

            m_dosSaidaDados.writeInt(aplicData.getCodJuncao());
            // Both identifiers are hash codes: one of the application object and one of this
            // connection.
            m_dosSaidaDados.writeInt(m_objIsdaplic.hashCode());
            m_dosSaidaDados.writeInt(this.hashCode());

            strAux = aplicData.getUser();
            iTamFalta = 20 - strAux.length();
            m_dosSaidaDados.writeBytes(strAux);
            m_dosSaidaDados.write(m_abyZeros,0,iTamFalta);

            strAux = aplicData.getTerminal();
            iTamFalta = 32 - strAux.length();
            m_dosSaidaDados.writeBytes(strAux);
            m_dosSaidaDados.write(m_abyZeros,0,iTamFalta);

            m_dosSaidaDados.writeBytes("0");

            m_dosSaidaDados.writeBytes("0");

            // Remote Application
            iTamFalta = 8 - strRemApl.length();
            m_dosSaidaDados.writeBytes(strRemApl);
            m_dosSaidaDados.write(m_abyZeros,0,iTamFalta);

            //Localizacao do Mainframe
            if(strLocalizacao == null){
                // A null location is sent as 8 zero bytes.
                m_dosSaidaDados.write(m_abyZeros,0,8);
            }
            else {
                iTamFalta = 8 - strLocalizacao.length();
                m_dosSaidaDados.writeBytes(strLocalizacao);
                m_dosSaidaDados.write(m_abyZeros,0,iTamFalta);
            }

            m_dosSaidaDados.writeByte(0); //Tipo de Correspondencia
            m_dosSaidaDados.writeByte(0); //Servico Mensagem

            m_dosSaidaDados.flush();
            byte[] byDados = m_baos.toByteArray();

            //Pacote construído, prepara para enviar ao servidor
            m_objisdtcp.transmitir(byDados);

            //Recebe resposta do servidor ISD
            while(bySolicitacao != R_CONECTA)
            {

                // The received array starts at the request code, so the length prefix is not part
                // of it. Replies with any other code are read up to the header and dropped, and
                // the loop waits again using the network timeout.
                byte[] byMsg = m_objisdtcp.receber(m_iTimeoutNet);
                ByteArrayInputStream baisLl = new ByteArrayInputStream(byMsg);
                m_disEntradaDeDados = new DataInputStream(baisLl);

                iLl    = byMsg.length;
                bySolicitacao = m_disEntradaDeDados.readByte();
                byProtocolo   = m_disEntradaDeDados.readByte();
                iRetorno      = m_disEntradaDeDados.readInt();
                iTamTexto     = m_disEntradaDeDados.readInt();

                if(bySolicitacao != R_CONECTA)
                    continue;

                //conferi o retorno, ocorreu erro?
                if(iRetorno != 0)
                {
                    // On a non-zero return the streams and socket are closed before the throw; 256
                    // and 258 get their own codes, and any other return code is passed through
                    // unchanged.
                    m_dosSaidaDados.close();
                    m_disEntradaDeDados.close();
                    m_objisdtcp.desconectar();

                    switch (iRetorno){
                        case 256:
                            throw new ISDException("","ISDINSConexao.ISDINSConexao",8,0);
                        case 258:
                            throw new ISDException("","ISDINSConexao.ISDINSConexao",39,0);
                        default:
                            throw new ISDException("","ISDINSConexao.ISDINSConexao",iRetorno,0);
                    }

                }
                //Confere tamanho do texto
                if (iTamTexto != 25)
                {
                    m_dosSaidaDados.close();
                    m_disEntradaDeDados.close();
                    m_objisdtcp.desconectar();
                    throw new ISDException("","ISDINSConexao.ISDINSConexao",261,0);
                }

                //Lê a solicitação, se houve erro nada vai sobrar
                m_iBULS      = m_disEntradaDeDados.readInt();
                m_iBCONN     = m_disEntradaDeDados.readInt();
                m_iBCONNid   = m_disEntradaDeDados.readInt();
                m_byConfTx   = m_disEntradaDeDados.readByte();
                m_iTimeoutHost = m_disEntradaDeDados.readInt();
                // The middle one of the three trailing ints is read only to advance past it.
                m_disEntradaDeDados.readInt();
                m_iTimeoutNet  = m_disEntradaDeDados.readInt();

                //Repassa a confirmação de transmissão ao objeto de informações
                m_objIsdinfo.setConfirmacaoTx(m_byConfTx);

            }//fim do loop de recebimento

            //Conectado
            m_bConectado = true;
        }
        // Esta exceção garante que o soquete TCPIP sera encerrado
        // independente de qualquer processamento de exceção
        catch(Exception erro){
            // All failures end here. The socket is closed, a timeout becomes 18, and an
            // ISDException keeps its code (256 becomes 18) with this function prefixed to its
            // origin. Anything else becomes 261.
            try{
                m_dosSaidaDados.close();
                m_disEntradaDeDados.close();
            }
            catch(Exception e){}

            m_objisdtcp.desconectar();

            if(InterruptedIOException.class.isInstance(erro))
                throw new ISDException("","ISDINSConexao.ISDINSConexao",18,0);

            else if(ISDException.class.isInstance(erro)){
                ISDException e = (ISDException)erro;
                int iCodErro = e.getCodigoErro();
                if(iCodErro == 256)
                    iCodErro = 18;
                throw new ISDException(erro.getMessage(),"ISDINSConexao.ISDINSConexao - " + e.getFuncaoErro(),iCodErro,0);
            }

            else
                throw new ISDException(erro.getMessage(),"ISDINSConexao.ISDINSConexao",261,0);
        }
        finally{
            // Also runs on success; any exception raised while closing is swallowed.
            try{
                m_baos.close();
                m_bais.close();
            }
            catch(Exception e){}
        }
    }
    //FIM - Construtor


    /**
     * Funcao: (Pública) Consulta se há dados disponíveis no server
     * Parâmetros:
     * Retorno:
     */
    public int consultarDadosDisponiveis()  throws ISDException
    {
        // Waits a fixed 2000 ms before polling, so each call blocks at least two seconds. Any
        // positive count from the socket becomes 1 and zero or negative becomes 0; a socket error
        // gives 261 and an interrupted sleep gives 36.
        try
        {
            int iTempo = 2000;
            Thread.sleep(iTempo);
            int resp = m_objisdtcp.verificarDadosDisponiveis();
            if (resp > 0)
                resp = 1;
            else
                resp = 0;
            return resp;
        }
        catch(IOException erro)
        {
            throw new ISDException(erro.getMessage(),"ISDINSConexao.consultarDadosDisponiveis",261,0);
        }
        catch(InterruptedException err)
        {
            throw new ISDException(err.getMessage(),"ISDINSConexao.consultarDadosDisponiveis",36,0);
        }
    }

    /**
     * Funcao: (Pública) Consultar Informações do Servidor
     * Parâmetros:
     * Retorno:
     */
    public ISDInfoServidor consultarInfoServidor() throws ISDException
    {
        //Resposta aberta
        m_baos = new ByteArrayOutputStream(14);

        // The method first replaced the shared m_baos, which the constructor then reuses. The
        // 32-byte array receives the server name from the reply.
        byte[] byNomeServ = new byte[32];

        //Está conectado?
        if(!m_bConectado)
            throw new ISDException("","ISDINSConexao.consultarInfoServidor",14,0);

        // The request is a bare header: length field 10 and text length 0, 14 bytes in all.
        int iLl = TAMHEADER;
        byte bySolicitacao = S_INFO;
        byte byProtocolo   = m_objIsdaplic.getServico();
        int iRetorno       = 0;
        int iTamTexto      = 0;

        try{
            // Inicia o cabeçalho ISD
            m_dosSaidaDados = new DataOutputStream(m_baos);
            m_dosSaidaDados.writeInt(iLl);
            m_dosSaidaDados.writeByte(bySolicitacao);
            m_dosSaidaDados.writeByte(byProtocolo);
            m_dosSaidaDados.writeInt(iRetorno);
            m_dosSaidaDados.writeInt(iTamTexto);

            //Finaliza
            m_dosSaidaDados.flush();
            byte[] byDados = m_baos.toByteArray();

            //Pacote construído, prepara para enviar ao servidor
            m_objisdtcp.transmitir(byDados);

            //Recebe resposta do servidor ISD
            while(bySolicitacao != R_INFO)
            {

                // Same skip-until-match loop as connect; only R_INFO ends it.
                byte[] byMsg = m_objisdtcp.receber(m_iTimeoutNet);
                ByteArrayInputStream baisLl = new ByteArrayInputStream(byMsg);
                m_disEntradaDeDados = new DataInputStream(baisLl);

                iLl           = byMsg.length;
                bySolicitacao = m_disEntradaDeDados.readByte();
                byProtocolo   = m_disEntradaDeDados.readByte();
                iRetorno      = m_disEntradaDeDados.readInt();
                iTamTexto     = m_disEntradaDeDados.readInt();

                if(bySolicitacao != R_INFO)
                    continue;

                //conferi o retorno, ocorreu erro?
                if(iRetorno != 0)
                {
                    // Errors here are thrown without closing first; the catch below closes the
                    // streams and socket and clears the connected flag.
                    switch (iRetorno){
                        case 256:
                            throw new ISDException("","ISDINSConexao.ISDIInfoServidor",8,0);
                        case 258:
                            throw new ISDException("","ISDINSConexao.ISDIInfoServidor",39,0);
                        default:
                            throw new ISDException("","ISDINSConexao.ISDIInfoServidor",iRetorno,0);
                    }
                }

                //Confere tamanho do texto
                if (iTamTexto != 63)
                    throw new ISDException("","ISDINSConexao.ISDIInfoServidor",261,0);

                // Reply text must be 63 bytes: four ints 16, reject byte 1, postal int 4, two
                // bytes 2, owner int 4, short 2, separator and language bytes 2, and name 32.
                m_objIsdinfo.setTimeoutHost(m_disEntradaDeDados.readInt());

                m_objIsdinfo.setTimeoutConfirmacao(m_disEntradaDeDados.readInt());

                m_objIsdinfo.setTimeoutRede(m_disEntradaDeDados.readInt());

                // tamanho maximo da mensagem que o servidor suporta
                m_objIsdinfo.setTamMaxMensagem(m_disEntradaDeDados.readInt());

                m_disEntradaDeDados.readByte();                         // motivo da rejeicao de correspondencia
                m_objIsdinfo.setCodigoPostal(m_disEntradaDeDados.readInt()); // Codigo Postal
                m_disEntradaDeDados.readByte();                         // Baixa String
                m_disEntradaDeDados.readByte();                         // Tipo de Prioridade
                m_objIsdinfo.setCodigoProprietario(m_disEntradaDeDados.readInt());
                // Masking with 0xffff turns the signed short into 0..65535, e.g. 0xFFFF, read as
                // -1, becomes 65535.
                m_objIsdinfo.setComplemento(m_disEntradaDeDados.readShort()& 0xffff); // Complemento
                m_disEntradaDeDados.readByte();                         // Caracter de separador
                m_objIsdinfo.setIdioma(m_disEntradaDeDados.readByte()); // Id Idioma
                m_disEntradaDeDados.read(byNomeServ,0,32);
                // The name is decoded as US-ASCII over all 32 bytes, so any padding stays in the
                // string.
                m_objIsdinfo.setNomeServidor( new String(byNomeServ,0,32,"US-ASCII") );

            }//fim do loop de recebimento

        }
        // Esta exceção garante que o soquete TCPIP sera encerrado
        // independente de qualquer processamento de exceção
        catch(Exception erro)
        {
            // A failed info exchange ends the session, with the same code mapping as the
            // constructor: timeout 18, 256 to 18, others 261.
            try{
                m_dosSaidaDados.close();
                m_disEntradaDeDados.close();
                m_bConectado = false;
            }
            catch(Exception e){}

            m_objisdtcp.desconectar();

            if(InterruptedIOException.class.isInstance(erro))
                throw new ISDException("","ISDINSConexao.consultarInfoServidor",18,0);

            else if(ISDException.class.isInstance(erro))
            {
                ISDException e = (ISDException)erro;
                int iCodErro = e.getCodigoErro();
                if(iCodErro == 256)
                    iCodErro = 18;
                throw new ISDException(erro.getMessage(),"ISDINSConexao.consultarInfoServidor - " + e.getFuncaoErro() ,iCodErro,0);
            }

            else
                throw new ISDException(erro.getMessage(),"ISDINSConexao.consultarInfoServidor",261,0);
        }
        finally{
            try{
                m_baos.close();
                m_bais.close();
            }
            catch(Exception e){}
        }

        // Returns the shared info object itself, the instance passed to the constructor.
        return m_objIsdinfo;
    }
    //FIM - consultarInfoServidor()

    /**
     * Funcao: (Pública) Desconectar a transação com o servidor;
     *
     * Parâmetros: nenhum
     *
     * Retorno: nenhum
     */

    public void desconectarTransacao() throws ISDException
    {
        // The buffer is created before the connection check; on a session that is already closed
        // the method just returns at that check.
        m_baos = new ByteArrayOutputStream(142);

        byte bySolicitacao = S_DESCONECTA;
        byte byProtocolo   = m_objIsdaplic.getServico();
        int iRetorno       = 0;
        // Disconnect text is 8 bytes, BCONN and BCONNid, so the length field is 18.
        int iTamTexto      = 8;
        int iLl = TAMHEADER + iTamTexto;


        //Verifica se está conectado
        if(!m_bConectado)
            return;

        // Only an IOException from the send is caught, and it is ignored; the disconnect never
        // waits for a reply.
        try{
            // Inicia o cabeçalho ISD
            m_dosSaidaDados = new DataOutputStream(m_baos);
            m_dosSaidaDados.writeInt(iLl);
            m_dosSaidaDados.writeByte(bySolicitacao);
            m_dosSaidaDados.writeByte(byProtocolo);
            m_dosSaidaDados.writeInt(iRetorno);
            m_dosSaidaDados.writeInt(iTamTexto);

            //Parametros:
            m_dosSaidaDados.writeInt(m_iBCONN);
            m_dosSaidaDados.writeInt(m_iBCONNid);

            //Finaliza
            m_dosSaidaDados.flush();
            byte[] byDados = m_baos.toByteArray();

            //Pacote construído, prepara para enviar ao servidor
            m_objisdtcp.transmitir(byDados);
        }
        catch(IOException e){}

        finally
        {
            // Esta exceção garante que o soquete TCPIP será encerrado
            // independente de qualquer processamento de exceção

            try{
                m_baos.close();
            }
            catch(IOException e){}

            try{
                m_dosSaidaDados.close();
            }
            catch(IOException e){}

            try{
                m_disEntradaDeDados.close();
            }
            catch(IOException e){}

            // The socket close and flag reset run whatever the send outcome was, so the session
            // ends either way.
            m_objisdtcp.desconectar();

            m_bConectado = false;
        }
    }
    //FIM - desconectarTransacao


    /**
     * Funcao: (Publica) Recebe mensagem
     * Parâmetros:
     * Retorno:
     */

    public byte[] receber() throws ISDException {
        // Blocks until a C_RECEBE packet arrives and returns its payload bytes; packets with other
        // codes are read up to the header and skipped.
        byte bySolicitacao;
        byte[] byTRX = new byte[4];
        byte[] byHPDID = new byte[3];
        int iTamRecebido = 0;
        int iTamTexto;
        byte[] bufRx = null;

        //Está conectado?
        if(!m_bConectado)
            throw new ISDException("","ISDINSConexao.receber",14,0);

        try{

            // Seeds the loop variable with a value other than C_RECEBE so the loop runs at least
            // once.
            bySolicitacao = R_CONECTA;

            while (bySolicitacao != C_RECEBE)
            {

                // Incoming data can take the host's processing time as well as the network's, so
                // the wait uses their sum.
                byte[] byMsg = m_objisdtcp.receber(m_iTimeoutNet + m_iTimeoutHost);
                ByteArrayInputStream baisLl = new ByteArrayInputStream(byMsg);
                m_disEntradaDeDados = new DataInputStream(baisLl);

                int iLl       = byMsg.length;
                bySolicitacao = m_disEntradaDeDados.readByte();
                m_disEntradaDeDados.readByte();
                int iRetorno       = m_disEntradaDeDados.readInt();
                iTamTexto      = m_disEntradaDeDados.readInt();

                if(bySolicitacao == C_RECEBE)
                {
                    // conferi o retorno, ocorreu erro?
                    if(iRetorno != 0)
                    {
                        // 256 and 258 are thrown with their own codes without closing here; any
                        // other code first sends a disconnect, which closes the socket, and then
                        // throws.
                        switch (iRetorno){
                            case 256:
                                throw new ISDException("","ISDINSConexao.receber",17,0);
                            case 258:
                                throw new ISDException("","ISDINSConexao.receber",39,0);
                            default:
                                desconectarTransacao();
                                throw new ISDException("","ISDINSConexao.receber",iRetorno,0);
                        }
                    }
                }
                else
                {
                    continue;
                }

                //Parametros
                m_iBCONN = m_disEntradaDeDados.readInt();	// BCONN
                m_iBCONNid = m_disEntradaDeDados.readInt();	// BCONNid

                m_disEntradaDeDados.readInt();                  // id da aplic local
                m_disEntradaDeDados.read(byTRX,0,4);            // TrxId
                m_disEntradaDeDados.read(byHPDID,0,3);          // PerifId
                m_iBCONN = m_disEntradaDeDados.readInt();
                m_iBCONNid = m_disEntradaDeDados.readInt();
                m_disEntradaDeDados.readByte();
                m_disEntradaDeDados.readByte();

                //Parametros
                iTamRecebido = iTamTexto - 29;
                // Payload length is the text length minus 29 fixed bytes (4+4+4+4+3+4+4+1+1), e.g.
                // text 129 gives a 100-byte buffer. A negative result, or one larger than the
                // whole packet, is rejected with 261.
                if (iTamRecebido < 0 || iTamRecebido > iLl)
                    throw new ISDException("","ISDINSConexao.receber",261,0);
                bufRx = new byte[iTamRecebido];

                //lê dados se houver algum
                m_disEntradaDeDados.read(bufRx,0,iTamRecebido);

                break;
            }
            // The loop exits only by break after bufRx is allocated, so it is non-null here; it is
            // empty when the text length is exactly 29.
            return bufRx;              // retorna o buffer recebido
        }
        catch(Exception erro){
            // Esta exceção garante que o soquete TCPIP sera encerrado
            // independente de qualquer processamento de exceção

            if(InterruptedIOException.class.isInstance(erro))
                throw new ISDException("","ISDINSConexao.receber",17,0);
            // A receive timeout has already been rethrown as 17 by this point, so it leaves the
            // socket open and m_bConectado set. Every other failure closes the session, and 256
            // becomes 258.
            try{
                m_dosSaidaDados.close();
                m_disEntradaDeDados.close();
                m_bConectado = false;
            }
            catch(Exception e){}

            m_objisdtcp.desconectar();

            if(ISDException.class.isInstance(erro))
            {
                ISDException e = (ISDException)erro;
                int iCodErro = e.getCodigoErro();
                if(iCodErro == 256)
                    iCodErro = 258;
                throw new ISDException(erro.getMessage(),"ISDINSConexao.receber - " + e.getFuncaoErro(),iCodErro,0);
            }

            else
                throw new ISDException(erro.getMessage(),"ISDINSConexao.receber",261,0);
        }
        finally
        {
            try{
                m_baos.close();
                m_bais.close();
            }catch(Exception e){}
        }
    }
    //FIM - receber()


    /**
     * Funcao: Recebe mensagem
     * Parâmetros:
     * Retorno:
     */
    public ISDINSRoteadorCICS receberRoteadorCICS() throws ISDException{

        // Same loop as receber, but a routing block sits before the payload, and the result is an
        // ISDINSRoteadorCICS holding the transaction return byte and the data.
        byte bySolicitacao;
        byte[] byTRX = new byte[4];
        byte[] byHPDID = new byte[3];
        byte[] byIdPerif = new byte[3];
        byte[] byReserva = new byte[6];
        byte[] byRemApl = new byte[4];
        int iTamRecebido = 0;
        int iTamTexto;

        ISDINSRoteadorCICS objRet = new ISDINSRoteadorCICS();

        //Está conectado?
        if(!m_bConectado)
            throw new ISDException("","ISDINSConexao.receberRoteadorCICS",14,0);

        try{

            bySolicitacao = R_CONECTA;

            while (bySolicitacao != C_RECEBE)
            {
                byte[] byMsg = m_objisdtcp.receber(m_iTimeoutNet + m_iTimeoutHost);
                ByteArrayInputStream baisLl = new ByteArrayInputStream(byMsg);
                m_disEntradaDeDados = new DataInputStream(baisLl);

                int iLl       = byMsg.length;
                bySolicitacao = m_disEntradaDeDados.readByte();
                m_disEntradaDeDados.readByte();
                int iRetorno       = m_disEntradaDeDados.readInt();
                iTamTexto      = m_disEntradaDeDados.readInt();

                if(bySolicitacao == C_RECEBE)
                {
                    // conferi o retorno, ocorreu erro?
                    if(iRetorno != 0)
                    {
                        switch (iRetorno){
                            case 256:
                                throw new ISDException("","ISDINSConexao.receberRoteadorCICS",17,0);
                            case 258:
                                throw new ISDException("","ISDINSConexao.receberRoteadorCICS",39,0);
                            default:
                                desconectarTransacao();
                                throw new ISDException("","ISDINSConexao.receberRoteadorCICS",iRetorno,0);
                        }
                    }
                }
                else
                {
                    continue;
                }

                byte[] bufRx = null;
                //Parametros
                m_iBCONN = m_disEntradaDeDados.readInt();	// BCONN
                m_iBCONNid = m_disEntradaDeDados.readInt();	// BCONNid

                m_disEntradaDeDados.readInt();                  // id da aplic local
                m_disEntradaDeDados.read(byTRX,0,4);            // TrxId
                m_disEntradaDeDados.read(byHPDID,0,3);          // PerifId
                m_iBCONN = m_disEntradaDeDados.readInt();
                m_iBCONNid = m_disEntradaDeDados.readInt();
                m_disEntradaDeDados.readByte();
                m_disEntradaDeDados.readByte();

                // After the 29 common bytes come the return byte 1, peripheral id 3, reserved 6
                // and remote application 4.
                objRet.setCodRetornoTransacao(m_disEntradaDeDados.readByte()); // cod retorno ldc cics
                m_disEntradaDeDados.read(byIdPerif,0,3);        // id do periferico
                m_disEntradaDeDados.read(byReserva,0,6);        // reservado

                m_disEntradaDeDados.read(byRemApl,0,4);         // RemoteApp
                // Only the String field takes the received name; the Cp037 copy the transmit
                // methods send stays as the constructor encoded it.
                m_strRemApl = new String(byRemApl,0,4,"US-ASCII");

                // 43 is the 29 common bytes plus 14 routing bytes; text 143 yields 100 data bytes.
                iTamRecebido = iTamTexto - 43;
                if (iTamRecebido < 0 || iTamRecebido > iLl)
                    throw new ISDException("","ISDINSConexao.receberRoteadorCICS",261,0);
                bufRx = new byte[iTamRecebido];

                //lê dados se houver algum
                m_disEntradaDeDados.read(bufRx,0,iTamRecebido);
                objRet.setBufferRx(bufRx);

                break;
            }

        }
        catch(Exception erro){
            // Esta exceção garante que o soquete TCPIP sera encerrado
            // independente de qualquer processamento de exceção

            if(InterruptedIOException.class.isInstance(erro))
                throw new ISDException("","ISDINSConexao.receberRoteadorCICS",17,0);
            // Same cleanup as receber: a timeout has already been rethrown as 17 with the socket
            // still open.
            try{
                m_dosSaidaDados.close();
                m_disEntradaDeDados.close();
                m_bConectado = false;
            }
            catch(Exception e){}

            m_objisdtcp.desconectar();

            if(ISDException.class.isInstance(erro))
            {
                ISDException e = (ISDException)erro;
                int iCodErro = e.getCodigoErro();
                if(iCodErro == 256)
                    iCodErro = 258;
                throw new ISDException(erro.getMessage(),"ISDINSConexao.receberRoteadorCICS - " + e.getFuncaoErro(),iCodErro,0);
            }

            else
                throw new ISDException(erro.getMessage(),"ISDINSConexao.receberRoteadorCICS",261,0);
        }
        finally
        {
            try{
                m_baos.close();
                m_bais.close();
            }catch(Exception e){}
        }
        // Reached only after a C_RECEBE packet was parsed, so the buffer has been set.
        return objRet;
    }
    //FIM - Funcao: Recebe mensagem

    /**
     * Funcao: Transmite buffer
     * Parâmetros:
     * Retorno:
     */
    public void transmitir(byte[] bufTx) throws ISDException {
        // Sends one data buffer and blocks until the server acknowledges it. Checks run in this
        // order: null (38), over the server's maximum size (21), not connected (14).
        byte bySolicitacao, byProtocolo;
        int iRetorno;
        int iLl, iTamTexto;

        boolean continua = true;

        m_baos = new ByteArrayOutputStream(142);

        //Valida
        if(bufTx == null)
            throw new ISDException("","ISDINSConexao.transmitir",38,0);

        int iNumBytes = bufTx.length;

        //Testa tamanho da mensagem
        if(iNumBytes > m_objIsdinfo.getTamMaxMensagem())
            throw new ISDException("","ISDINSConexao.transmitir",21,0);

        //Está conectado?
        if(!m_bConectado)
            throw new ISDException("","ISDINSConexao.transmitir",14,0);

        //Cria protocolo ISD
        bySolicitacao = S_TRANSMITE;
        byProtocolo   = m_objIsdaplic.getServico();
        iRetorno      = 0;
        // Text is 31 fixed bytes plus the data: ids 8, time 4, two flag bytes 2, remote
        // application, header, ids 8, two bytes 2. The 31 holds when the encoded remote
        // application is 4 bytes and the header 3, e.g. 100 data bytes give text 131 and length
        // 141.
        iTamTexto     = 31 + iNumBytes;
        iLl           = TAMHEADER + iTamTexto;

        try{

            m_dosSaidaDados = new DataOutputStream(m_baos);
            m_dosSaidaDados.writeInt(iLl);
            m_dosSaidaDados.writeByte(bySolicitacao);
            m_dosSaidaDados.writeByte(byProtocolo);
            m_dosSaidaDados.writeInt(iRetorno);
            m_dosSaidaDados.writeInt(iTamTexto);

            //Packet
            m_dosSaidaDados.writeInt(m_iBCONN);
            m_dosSaidaDados.writeInt(m_iBCONNid);
            m_dosSaidaDados.writeInt(0);					// hora máxima

            // Confirmation flag as stored from the connect reply, followed by a constant 1.
            m_dosSaidaDados.writeByte(m_objIsdinfo.getConfirmacaoTx());
            m_dosSaidaDados.writeByte(1);

            m_dosSaidaDados.write(m_abyRemApl_E,0,m_abyRemApl_E.length); // IdApli
            m_dosSaidaDados.write(m_abyHeaderCICS_E,0,m_abyHeaderCICS_E.length);	// Header
            m_dosSaidaDados.writeInt(m_iBCONN);        // BCONN
            m_dosSaidaDados.writeInt(m_iBCONNid);      // BCONNid
            m_dosSaidaDados.writeByte(m_byIdPeriferico_E);
            m_dosSaidaDados.writeByte(HPDLURESPOS);

            //DADOS
            m_dosSaidaDados.write(bufTx,0,iNumBytes);

            //Finaliza
            m_dosSaidaDados.flush();
            byte[] byDados = m_baos.toByteArray();

            //Pacote construído, prepara para enviar ao servidor
            m_objisdtcp.transmitir(byDados);

            // With confirmation off, the R_TRANSMITE reply ends the wait. With it on, the loop
            // keeps reading until C_TRANSMITE, and packets with any other code are skipped.
            while(continua)
            {
                //Espera a resposta da correspondencia
                byte[] byMsg = m_objisdtcp.receber(m_iTimeoutNet);
                ByteArrayInputStream baisLl = new ByteArrayInputStream(byMsg);
                m_disEntradaDeDados = new DataInputStream(baisLl);

                iLl    = byMsg.length;
                bySolicitacao = m_disEntradaDeDados.readByte();
                byProtocolo   = m_disEntradaDeDados.readByte();
                iRetorno      = m_disEntradaDeDados.readInt();
                iTamTexto     = m_disEntradaDeDados.readInt();

                if(bySolicitacao == R_TRANSMITE)
                {
                    //conferi o retorno, ocorreu erro?
                    if(iRetorno != 0)
                    {
                        switch (iRetorno){
                            case 256:
                                throw new ISDException("","ISDINSConexao.transmitir",8,0);
                            case 258:
                                throw new ISDException("","ISDINSConexao.transmitir",39,0);
                            default:
                                // Any other non-zero return sends a disconnect first, which closes
                                // the socket and clears the flag.
                                desconectarTransacao();
                                throw new ISDException("","ISDINSConexao.transmitir",iRetorno,0);
                        }
                    }
                    //Confere tamanho do texto
                    if (iTamTexto != 25)
                    {
                        throw new ISDException("","ISDINSConexao.transmitir",261,0);
                    }
                    //Lê a solicitação, se houve erro nada vai sobrar
                    m_iBCONN     = m_disEntradaDeDados.readInt();
                    m_iBCONNid   = m_disEntradaDeDados.readInt();
                    // Skips an int and a byte, then takes the new host timeout, skips the next int
                    // and takes the network timeout; transmitirRoteadorCICS stores that skipped
                    // int as the confirmation timeout.
                    m_disEntradaDeDados.readInt();
                    m_disEntradaDeDados.readByte();

                    m_iTimeoutHost = m_disEntradaDeDados.readInt();
                    m_disEntradaDeDados.readInt();
                    m_iTimeoutNet  = m_disEntradaDeDados.readInt();

                    if(m_objIsdinfo.getConfirmacaoTx() == 0)
                        continua = false;
                }
                else if(bySolicitacao == C_TRANSMITE)
                {
                    //Lê a solicitação, se houve erro nada vai sobrar
                    m_iBCONN     = m_disEntradaDeDados.readInt();
                    m_iBCONNid   = m_disEntradaDeDados.readInt();
                    //hora maxima
                    m_disEntradaDeDados.readInt();
                    continua = false;
                }

            }

        }
        // Esta exceção garante que o soquete TCPIP sera encerrado
        // independente de qualquer processamento de exceção
        catch(Exception erro)
        {
            // Failure cleanup as in the constructor: flag cleared, socket closed, timeout becomes
            // 18, 256 becomes 18, anything else 261.
            try{
                m_dosSaidaDados.close();
                m_disEntradaDeDados.close();
                m_bConectado = false;
            }
            catch(Exception e){}

            m_objisdtcp.desconectar();

            if(InterruptedIOException.class.isInstance(erro))
                throw new ISDException("","ISDINSConexao.transmitir",18,0);

            else if(ISDException.class.isInstance(erro))
            {
                ISDException e = (ISDException)erro;
                int iCodErro = e.getCodigoErro();
                if(iCodErro == 256)
                    iCodErro = 18;
                throw new ISDException(erro.getMessage(),"ISDINSConexao.transmitir - " + e.getFuncaoErro() ,iCodErro,0);
            }
            else
                throw new ISDException(erro.getMessage(),"ISDINSConexao.transmitir",261,0);

        }
        finally
        {
            try{
                m_baos.close();
                m_bais.close();
            }
            catch(Exception e){}
        }

    }
    //FIM - Funcao: Transmite buffer


    /**
     * Funcao: Transmite buffer
     * Parâmetros:
     * Retorno:
     */
    public void transmitirRoteadorCICS(byte[] bufTx) throws ISDException {
        // Same exchange as transmitir, but the packet addresses the routing transaction. Before
        // the data it carries a response-function byte, the peripheral name, 6 EBCDIC blanks and
        // the remote application.
        byte bySolicitacao, byProtocolo;
        int iRetorno;
        int iLl, iTamTexto;

        boolean continua = true;

        m_baos = new ByteArrayOutputStream(142);

        if(bufTx == null)
            throw new ISDException("","ISDINSConexao.transmitirRoteadorCICS",38,0);

        int iNumBytes = bufTx.length;

        //Testa tamanho da mensagem
        if(iNumBytes > m_objIsdinfo.getTamMaxMensagem())
            throw new ISDException("","ISDINSConexao.transmitirRoteadorCICS",21,0);


        //Está conectado?
        if(!m_bConectado)
        {
            throw new ISDException("","ISDINSConexao.transmitirRoteadorCICS",14,0);
        }

        //Cria protocolo ISD
        bySolicitacao = S_TRANSMITE;
        byProtocolo   = m_objIsdaplic.getServico();
        iRetorno      = 0;
        // 45 fixed bytes: 14 leading, routing transaction, header, ids 8, three single bytes 3,
        // peripheral name, 6 reserved, remote application. This holds when the routing transaction
        // and remote application encode to 4 bytes each and the header and peripheral name to 3,
        // e.g. 100 data bytes give text 145.
        iTamTexto     = 45 + iNumBytes;
        iLl = TAMHEADER + iTamTexto;

        try{
            //Cria cabeçalho
            m_dosSaidaDados = new DataOutputStream(m_baos);
            m_dosSaidaDados.writeInt(iLl);
            m_dosSaidaDados.writeByte(bySolicitacao);
            m_dosSaidaDados.writeByte(byProtocolo);
            m_dosSaidaDados.writeInt(iRetorno);
            m_dosSaidaDados.writeInt(iTamTexto);

            //Packet

            m_dosSaidaDados.writeInt(m_iBCONN);
            m_dosSaidaDados.writeInt(m_iBCONNid);
            m_dosSaidaDados.writeInt(0);					// hora máxima

            m_dosSaidaDados.writeByte(m_objIsdinfo.getConfirmacaoTx());
            m_dosSaidaDados.writeByte(1);

            m_dosSaidaDados.write(m_abyTransacaoRoteadora_E,0,m_abyTransacaoRoteadora_E.length);

            // Header CICS convertido para EBCDIC
            m_dosSaidaDados.write(m_abyHeaderCICS_E,0,m_abyHeaderCICS_E.length);

            m_dosSaidaDados.writeInt(m_iBCONN);
            m_dosSaidaDados.writeInt(m_iBCONNid);
            m_dosSaidaDados.writeByte(m_byIdPeriferico_E); // ID PERIFERICO
            m_dosSaidaDados.writeByte(HPDLURESPOS); // LU RESPOSTA
            m_dosSaidaDados.writeByte(FUNCAONORMAL); // resposta FM HEADER N

            // periferico de aplicacao - nome da transacao interna no Mainframe
            m_dosSaidaDados.write(m_abyPerifericoCICS_E,0,m_abyPerifericoCICS_E.length);

            // reservado
            m_dosSaidaDados.write(m_abyBrancos,0,6);

            // REMOTE APPLICATION
            m_dosSaidaDados.write(m_abyRemApl_E,0,m_abyRemApl_E.length);

            //DADOS
            m_dosSaidaDados.write(bufTx,0,iNumBytes);

            //Finaliza
            m_dosSaidaDados.flush();

            byte[] byDados = m_baos.toByteArray();
            //Pacote construído, prepara para enviar ao servidor

            m_objisdtcp.transmitir(byDados);

            while(continua)
            {
                //Espera a resposta da correspondencia
                byte[] byMsg = m_objisdtcp.receber(m_iTimeoutNet);
                ByteArrayInputStream baisLl = new ByteArrayInputStream(byMsg);
                m_disEntradaDeDados = new DataInputStream(baisLl);

                iLl    = byMsg.length;
                bySolicitacao = m_disEntradaDeDados.readByte();
                byProtocolo   = m_disEntradaDeDados.readByte();
                iRetorno      = m_disEntradaDeDados.readInt();
                iTamTexto     = m_disEntradaDeDados.readInt();

                if(bySolicitacao == R_TRANSMITE)
                {
                    //conferi o retorno, ocorreu erro?
                    if(iRetorno != 0)
                    {
                        switch (iRetorno){
                            case 256:
                                throw new ISDException("","ISDINSConexao.transmitirRoteadorCICS",8,0);
                            case 258:
                                throw new ISDException("","ISDINSConexao.transmitirRoteadorCICS",39,0);
                            default:
                                desconectarTransacao();
                                throw new ISDException("","ISDINSConexao.transmitirX",iRetorno,0);
                        }
                    }

                    //Confere tamanho do texto
                    if (iTamTexto != 25)
                    {
                        throw new ISDException("","ISDINSConexao.transmitirRoteadorCICS",261,0);
                    }

                    //Lê a solicitação, se houve erro nada vai sobrar
                    m_iBCONN     = m_disEntradaDeDados.readInt();
                    m_iBCONNid   = m_disEntradaDeDados.readInt();

                    m_disEntradaDeDados.readInt();
                    m_disEntradaDeDados.readByte();
                    m_iTimeoutHost = m_disEntradaDeDados.readInt();
                    // The int that transmitir skips is kept here as the confirmation timeout.
                    m_iTimeoutConf = m_disEntradaDeDados.readInt();
                    m_iTimeoutNet  = m_disEntradaDeDados.readInt();

                    if(m_objIsdinfo.getConfirmacaoTx() == 0)
                        continua = false;
                }
                else if(bySolicitacao == C_TRANSMITE)
                {
                    //Lê a solicitação, se houve erro nada vai sobrar
                    m_iBCONN     = m_disEntradaDeDados.readInt();
                    m_iBCONNid   = m_disEntradaDeDados.readInt();
                    m_disEntradaDeDados.readInt();
                    continua = false;
                }

            }
        }
        // Esta exceção garante que o soquete TCPIP sera encerrado
        // independente de qualquer processamento de exceção
        catch(Exception erro)
        {
            // Same failure cleanup and code mapping as transmitir.
            try{
                m_dosSaidaDados.close();
                m_disEntradaDeDados.close();
                m_bConectado = false;
            }
            catch(Exception e){}

            m_objisdtcp.desconectar();

            if(InterruptedIOException.class.isInstance(erro))
                throw new ISDException("","ISDINSConexao.transmitirRoteadorCICS",18,0);

            else if(ISDException.class.isInstance(erro))
            {
                ISDException e = (ISDException)erro;
                int iCodErro = e.getCodigoErro();
                if(iCodErro == 256)
                    iCodErro = 18;
                throw new ISDException(erro.getMessage(),"ISDINSConexao.transmitirRoteadorCICS - " + e.getFuncaoErro() ,iCodErro,0);
            }
            else
                throw new ISDException(erro.getMessage(),"ISDINSConexao.transmitirRoteadorCICS",261,0);

        }
        finally{
            try{
                m_baos.close();
                m_bais.close();
            }
            catch(Exception e){}
        }
    }
    //FIM - Funcao: Transmite buffer

    /**
     * Funcao: (Publica)Seta/Obtem o Header CICS
     * Parâmetros:
     * Retorno:
     */
    public void setIdHeader(String header) throws ISDException{

        // Accepts 1 to 3 characters, else code -21. Shorter values are space-padded to exactly 3,
        // e.g. "A" becomes "A  ", and the Cp037 copy is refreshed so later transmits send it.
        if (header == null || header.length()==0 || header.length()> 3)
            throw new ISDException("","ISDINSConexao.setHeaderCICS",-21,0);

        header = header + "  ";
        m_strHeaderCICS = header.substring(0,3);

        try
        {
            m_abyHeaderCICS_E = m_strHeaderCICS.getBytes("Cp037");
        }
        catch(IOException erro)
        {
            throw new ISDException("erro de conversão - " + erro.getMessage(),"ISDINSConexao.setIdHeaderCICS",36,0);
        }
    }

    public String getIdHeader(){
        return m_strHeaderCICS;
    }


    /**
     * Funcao: (Publica)Seta/Obtem o nome da transacao, periferico de aplicacao somente para uso com ISDINSRoteadorCICS
     * Parâmetros:
     * Retorno:
     */
    public void setPerifericoRoteadorCICS(String perifericoCICS) throws ISDException{
        // Same rule as setIdHeader: 1 to 3 characters, padded to 3 and re-encoded; only
        // transmitirRoteadorCICS sends this value.
        if (perifericoCICS == null || perifericoCICS.length()==0 || perifericoCICS.length()> 3)
            throw new ISDException("","ISDINSConexao.setPerifericoCICS",-21,0);

        perifericoCICS = perifericoCICS + "  ";
        m_strPerifericoCICS = perifericoCICS.substring(0,3);

        try
        {
            m_abyPerifericoCICS_E = m_strPerifericoCICS.getBytes("Cp037");
        }
        catch(IOException erro){
            throw new ISDException("erro de conversão - " + erro.getMessage(),"ISDINSConexao.setPerifericoCICS",36,0);
        }
    }

    public String getPerifericoRoteadorCICS(){
        return m_strPerifericoCICS;
    }


    public char getIdPeriferico(){
        return m_cIdPeriferico;
    }

    /**
     * Funcao: (Publica)Seta/Obtem o ID do Periferico
     * Parâmetros:
     * Retorno:
     */
    public void setIdPeriferico(char idPeriferico)  throws ISDException{
        // Only the first Cp037 byte of the character is kept, and the char is stored only after
        // encoding succeeds, so a failed call changes neither field.
        try
        {
            // Id do periferico usa apenas 1 byte
            String strAux = String.valueOf(idPeriferico);
            byte[] abyAux = strAux.getBytes("Cp037");
            m_byIdPeriferico_E = abyAux[0];
            m_cIdPeriferico = idPeriferico;
        }
        catch(IOException erro)
        {
            throw new ISDException("erro de conversão - " + erro.getMessage(),"ISDINSConexao.setIdPerifericoCICS",36,0);
        }
    }

}// Fim ISDINSConexao
