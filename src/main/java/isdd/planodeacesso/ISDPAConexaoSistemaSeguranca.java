package isdd.planodeacesso;

import isdd.interno.ISDApi;
import isdd.interno.ISDAplic;
import isdd.util.ISDException;
import isdd.util.ISDInfoServidor;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;

/**
 * 
 * Esta classe possui métodos com a função de obter, na transação de conexão
 * com o sistema de segurança, a assinatura digital utilizada na reconexão
 * e de desconectar o sistema de segurança.
 * 
 * @see isdd.planodeacesso.ISDPA
 * @see isdd.planodeacesso.ISDPAConexao
 */
public class ISDPAConexaoSistemaSeguranca implements IISDPAConexaoSistemaSeguranca    
   {  
   //Definicao de variaveis utilizadas na classe
   private ISDPAConexao m_objIsdpaConn;
   private int m_iSegIdSistema;
   private String m_strUsuario;
   private String m_strSenha;
   private String m_strMsgInform;
   private int m_iValidade;
   private String m_strSegDataHoraAssinat;
   private String m_strNovaSenha;
   private String m_strConfirmaSenha;
   private String m_strAutorizado;
   private char m_tipoLogon;
   /**
    * The buffer starts all zero, and obterAssinaturaSistemaSeguranca reads a zero first byte as
    * "no signature yet". SegObtemAssinatura fills exactly 30 bytes of it in place.
    */
   private byte[] m_assinatura = new byte[30];
   private ISDApi objIsdapi = new ISDApi();

   /**
    * Seta o tempo de validade da assinatura do usuário logado.
    * 
    * @param validade Tempo restante, em minutos, de validade da assinatura.
    */
   protected synchronized void setValidade(int validade)
      {
      this.m_iValidade = validade;
      }
   
   /**
    * Seta a data e hora local em que a assinatura do usuário logado foi obtida.
    * 
    */
   protected synchronized void setDataHoraAssinatura()
      {
      Date dDataHora = new Date();
      // This pattern must match the one in SegObtemTempoValidade. That method compares the two
      // strings lexically and slices them at fixed offsets, so they have minute precision only.
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
      this.m_strSegDataHoraAssinat = formatter.format(dDataHora);
      }
 
   /**
    * Construtor da classe ISDPAConexaoSistemaSeguranca. 
    * 
    * Os atributos são copiados para as variáveis de trabalho deste objeto
    * para serem utilizados no envio da transação.
    * 
    * @param strLocalizacao Informa qual é o local (nó físico) onde a transação será executada
    * @param iSegIdSistema Identificador do sistema de segurança
    * @param strUsuario Nome do usuário
    * @param strSenha Senha válida do usuário
    * @param strNovaSenha Nova senha do usuário
    * @param strConfirmaSenha Confirmação da nova senha do usuário 
    * @param strAutorizado Campo de autorização enviado na transação.
    * @param tipoLogon Tipo de logon
    * @param aplicData Objeto instanciado e dados cadastrados.
    * @param aplicInfo Objeto instanciado e informações do servidor.
    */
   protected ISDPAConexaoSistemaSeguranca(String strLocalizacao,
                                          int    iSegIdSistema,
                                          String strUsuario,  
                                          String strSenha,
                                          String strNovaSenha,
                                          String strConfirmaSenha,
                                          String strAutorizado,
                                          char   tipoLogon,
                                          ISDAplic aplicData,
                                          ISDInfoServidor aplicInfo
                                          )  throws ISDException
      {
      // The configuration has to be loaded before getIdSecuritySeg is called here and before
      // getValidSignatureLimit is read in obterAssinaturaSistemaSeguranca.
      objIsdapi.leArqConfiguracao();

      this.m_iSegIdSistema = iSegIdSistema;
      String strSistSeg = objIsdapi.getIdSecuritySeg(m_iSegIdSistema);
      m_objIsdpaConn = new ISDPAConexao(strSistSeg, strLocalizacao, aplicData, aplicInfo, 0);
      this.m_strUsuario = strUsuario;
      this.m_strSenha = strSenha;
      this.m_strNovaSenha = strNovaSenha;
      this.m_strConfirmaSenha = strConfirmaSenha;
      this.m_strAutorizado = strAutorizado;
      this.m_tipoLogon = tipoLogon;
      }

    /**
    * Informa a mensagem informativa retornada pela transação do sistema de segurança.
    * 
    * @return String informativa retornada pela transação.
    */
   public String consultarInfoSistemaSeguranca()
      {
      return m_strMsgInform;
      }

   /**
    * Obtém a assinatura para a reconexão.
    * A assinatura é obtida através da função SegObtemAssinatura quando ainda não existe
    * ou quando sua validade, calculada por SegObtemTempoValidade, atingiu o limite.
    * 
    */
   protected synchronized byte[] obterAssinaturaSistemaSeguranca()  throws ISDException
      {
      boolean bObtemAssinatura = false;

      // User and password are required only on the first fetch. Renewals reuse whatever
      // credentials are stored at that point.
      if (m_assinatura[0] == 0)
         {
         bObtemAssinatura = true;

         if ((m_strUsuario==null   || m_strUsuario.length()==0)
               || (m_strSenha==null || m_strSenha.length()==0))
            {
            String strInfo = "";
            String strProcedure = "ISDPAConexaoSistemaSeguranca.obterAssinaturaSistemaSeguranca";
            throw new ISDException(strInfo, strProcedure, 49, 0);
            }
         } 

      if (!bObtemAssinatura)  // existe assinatura, compara com tempo limite
         {
         // This deducts the minutes elapsed since the last check from m_iValidade and restarts the
         // clock. Each call therefore consumes validity only once.
         SegObtemTempoValidade();            

         // The signature is renewed when the remaining minutes are at or below the configured
         // limit, not only after it has expired.
         if (m_iValidade <= objIsdapi.getValidSignatureLimit())  
            {
            bObtemAssinatura = true;  
            }
         }

      if (bObtemAssinatura)   // obtem assinatura na rede
         {
         // The existing array is overwritten in place and the same reference is returned, so every
         // caller holding it sees the new signature.
         SegObtemAssinatura(m_assinatura);
         }

      return m_assinatura;
      }

   /**
    * Desconecta a transação do sistema de segurança.
    * 
    */
   public void desconectarSistemaSeguranca()    throws ISDException
      {
      m_objIsdpaConn.desconectarTransacao();
      }

   /**
    * Calcula o tempo restante para a validade da assinatura.
    *
    */
   void SegObtemTempoValidade() throws ISDException
      {
      Date dDataHora = new Date();
      SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
      String strTempoSistema = formatter.format(dDataHora);

      // If the stored time is later than now, the clock moved back. This raises error 52 instead
      // of producing a negative elapsed time.
      if (m_strSegDataHoraAssinat.compareTo(strTempoSistema) > 0)
         {
         throw new ISDException("", "ISDPAConexaoSistemaSeguranca.SegObtemTempoValidade", 52, 0);
         }

      long iDiaSistema = LocalDate.parse(strTempoSistema.substring(0,10)).toEpochDay();
      int iHoraSistema = Integer.parseInt(strTempoSistema.substring(11,13));
      int iMinutoSistema = Integer.parseInt(strTempoSistema.substring(14,16));

      long iDiaAssinatura = LocalDate.parse(m_strSegDataHoraAssinat.substring(0,10)).toEpochDay();
      int iHoraAssinatura = Integer.parseInt(m_strSegDataHoraAssinat.substring(11,13));
      int iMinutoAssinatura = Integer.parseInt(m_strSegDataHoraAssinat.substring(14,16));

      int iMinSistema = (iHoraSistema * 60) + iMinutoSistema;
      int iMinAssinatura = (iHoraAssinatura * 60) + iMinutoAssinatura;

      // A gap of exactly one day adds 1440 minutes, and any longer gap is capped at 2880. Example:
      // signed at 23:50 (1430), now 00:10 the next day gives 10 + 1440 = 1450, which is 20 minutes
      // elapsed.
      if (iDiaSistema != iDiaAssinatura)
         {
         if (iDiaSistema == iDiaAssinatura + 1)
            {
            iMinSistema += 1440;  // + 24h
            }
         else
            {
            iMinSistema += 2880;  // + 48h
            }
         }

      // Example: validity 30, signed at 10:00 (600), now 10:25 (625) gives 30 - 625 + 600 = 5
      // minutes left.
      m_iValidade -= iMinSistema;
      m_iValidade += iMinAssinatura;
      // a validade passa a valer a partir de agora
      m_strSegDataHoraAssinat = strTempoSistema;
      }

   /**
    * Método exclusivo desta classe utilizado para a obtenção da assinatura digital
    * através da transação do sistema de segurança.
    * 
    * @param byAssinatura Buffer que recebe o conteúdo da assinatura recebida
    * 
    */
   void SegObtemAssinatura(byte[] byAssinatura)    throws ISDException
      {
      // The request is "VRS003" followed by the fields with no separators, so field widths depend
      // on the values as supplied. The new-password fields are compared with eight spaces further
      // down.
      String strBuffer = "VRS003";

      strBuffer += m_strUsuario;
      strBuffer += m_strSenha;
      strBuffer += m_strNovaSenha;
      strBuffer += m_strConfirmaSenha;
      strBuffer += m_tipoLogon;
      strBuffer += "1"; 
      strBuffer += m_strAutorizado;
      strBuffer += "    ";
      strBuffer += "000";


      byte[] bufConv;

      try
         {
          // Cp037 is IBM EBCDIC code page 037. The reply message is decoded with the same charset.
          bufConv = strBuffer.getBytes("Cp037"); 
         }
      catch(IOException erro)
         {
         throw new ISDException("Conversão dos dados retornados pela transação do SENHAS (" + erro.getMessage() + ").",
               "ISDPAConexaoSistemaSeguranca.SegObtemAssinatura",
               36, 0);
         }

      m_objIsdpaConn.transmitir(bufConv);

      ISDPAStatusRecepcao objrecebestatus = m_objIsdpaConn.receber();

      //Teste o campo BufRx.Status para ver se o buffer de recepcao contem dados validos
      if (objrecebestatus.getStatusRecepcao() != 15)
         {
         // Only status 15 means valid data. Statuses 16 and 0 become error 36, and any other
         // status is raised as the error code itself.
         if ( objrecebestatus.getStatusRecepcao() == 16
               ||
               objrecebestatus.getStatusRecepcao() == 0)
            {
              throw new ISDException("Status de recepção dos dados retornado pela transação do SENHAS inválido.",
                        "ISDPAConexaoSistemaSeguranca.SegObtemAssinatura",
                        36, 0);
            }
         else
            {
            throw new ISDException("Status de recepção dos dados retornado pela transação do SENHAS inválido.",
                  "ISDPAConexaoSistemaSeguranca.SegObtemAssinatura",
                  objrecebestatus.getStatusRecepcao(), 0);
            }
         }

     //Obtem a mensagem informativa para ser retornada para o Cliente
     byte[] bufRx = objrecebestatus.getBufferRx();
      try
         {
         // The first 82 reply bytes are the informative message, and its first three characters
         // are a message code that is checked below.
         this.m_strMsgInform = new String(bufRx, 0, 82, "Cp037");
         }
      catch(IOException e)
         {
         throw new ISDException("Tratamento da mensagem informativa retornada pela transação do SENHAS.(" + e.getMessage() + ")",
               "ISDPAConexaoSistemaSeguranca.SegObtemAssinatura",
               36, 0);
         }
     
      // Teste o código de retorno da aplicação enviado pelo serviço do SENHAS
      if (objrecebestatus.getCodRetornoAplicacao() != 0)
         {
         // A non-zero application return code raises error 60 and passes the server message as the
         // text.
         throw new ISDException(m_strMsgInform, "ISDPAConexaoSistemaSeguranca.SegObtemAssinatura", 60, 0);
       }
      
      //Verifica se está realizando a troca de senha e se em caso afirmativo a operação foi efetuada.
       String codMsg = this.m_strMsgInform.substring(0, 3);
       // When both new-password fields are eight spaces, no password change was requested.
       // Otherwise the reply code must be "009", or error 59 is raised.
       if (!(this.m_strNovaSenha.equals("        ") && this.m_strConfirmaSenha.equals("        ")))
          {
           if (!codMsg.equals("009"))
           {
              throw new ISDException(this.m_strMsgInform, "ISDPAConexaoSistemaSeguranca.SegObtemAssinatura", 59, 0);
            }
          //Se a mensagem informativa é a de troca de senha efetuada com sucesso, 
          //deve substituir o valor que está no atributo que contém a senha do usuário pelo valor informado para o atributo que contém a nova senha.
           this.m_strSenha = this.m_strNovaSenha;

        //deve zerar os atributos usados para efetuar a troca de senha. 
           this.m_strNovaSenha = "        ";
           this.m_strConfirmaSenha = "        ";
       }
      
      // Obtém tempo de validade e assinatura
      setValidade(bufRx[84]);

      // Byte 84 is the validity in minutes. It is read as a signed byte, so values above 127 turn
      // negative. Bytes 85 to 114 are the signature, so the reply must hold at least 115 bytes.
      for (int i = 0; i < 30; i++)
          {
          byAssinatura[i] = bufRx[85+i];
          }   

      //Obtém a data e hora em que a assinatura da sessão foi gerada
      setDataHoraAssinatura();

      }

   /**
    * Método para setar o conteúdo da assinatura digital.
    * 
    * @param assinatura Conteúdo da assinatura digital
    */
   protected void setAssinatura(byte[] assinatura)
      {
      // The reference is kept without copying. A zero first byte forces a new fetch on the next
      // obterAssinaturaSistemaSeguranca.
      this.m_assinatura = assinatura;
      }

   /**
    * Método para retornar o conteúdo da assinatura digital atual.
    * 
    * @return Conteúdo da assinatura digital
    */
   protected byte[] getAssinatura()
      {
      return this.m_assinatura;
      }

   }
