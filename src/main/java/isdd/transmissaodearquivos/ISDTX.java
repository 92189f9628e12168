package isdd.transmissaodearquivos;

import isdd.interno.ISDApi;
import isdd.util.ISDException;
import isdd.utilities.ISDConvertDataType;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

//===========================================================================================================
public class ISDTX implements IISDTX 
        {
// ***************************************************CONSTANTES*******************************************
//Constantes - Identificadores de Serviço do ISDTX
  static final byte TX_INSERENAFILATX      = 01;         // Serviço de Inserção de Arquivo Blocado na fila TX
  /**
   * Request codes go out as 2-byte big-endian shorts after "ISDTX\0" and two zero bytes. One
   * instance carries per-file state in its fields from acionarBlocadorPadrao to
   * inserirArquivoNaFilaTransmissao, so calls on the same instance must not interleave.
   */
  static final byte TX_CONSULTAFILATX      = 02;         // Serviço de Consulta de Status do Arquivo de TX
  static final byte RX_CONSULTAFILARX      = 03;         // Serviço de Consulta de Estado do Arquivo de RX
  static final byte RX_CONSULTAARQSRX      = 04;         // Serviço de Consulta de Estados de Arquivos de RX
  static final byte RQ_NOME_UNICO          = 29;         // Serviço de Geração de Nome Único
  static final byte TX_ERRO_SQL            = 15;         // Mensagem de Erro SQL
//Constantes Internas
  static final byte MAXTENTOPEN            = 5;          // Número máximo de tentativas de conexão com o servidor
  static final byte MAXREGCONT             = 1;          // Número Máximo de Registros Contidos em uma Tabela no BD
//Constantes para Restrições sobre Arquivos
//Tipos de Aquivos
  static final byte TA_VERSAO              = 1;       // Arquivo Versão
  static final byte TA_BINARIO             = 2;       // Arquivo Binário
  static final byte TA_TEXTO               = 3;       // Arquivo Texto
  static final byte TA_ISDV                = 4;       // Arquivo ISDV
  static final byte TA_ISDF                = 5;       // Arquivo ISDF
//Tipos de Drivers
  static final byte TD_VERSAO              = 1;        // Driver Versão
  static final byte TD_BINARIO             = 2;        // Driver Binário
  static final byte TD_TEXTO               = 3;        // Driver Texto
  static final byte TD_RELAT               = 4;        // Driver Relatório
  static final byte TD_BD                  = 5;        // Driver Banco de Dados
//Tipo de Arquivo Quanto ao EBCDIC/ASCII
  static final String EA_EBCDIC            = "E";      // EBCDIC
  static final String EA_ASCII             = "A";      // ASCII
//Nível de Restrição
  static final byte NR_IRRESTR             = 0;        // Irrestrito
  static final byte NR_INTERM              = 1;        // Intermediário
  static final byte NR_RESTR               = 2;        // Restrito
  static final byte NR_ISD                 = 3;        // Restrito ao ISD
//Tipos de Códigos de Retorno da Comunicação TCP
  static final byte TCP_OK               = 0x00; // Operação completada com sucesso
  static final byte TCP_TIMEOUT_ACK	   = 0x01; // Timeout esperando ACK do servidor
  static final byte TCP_TIMEOUT_RESP	 = 0x02; // Timeout esperando resposta do servidor
  static final byte TCP_NACK             = 0x03; // Servidor não conseguiu processar requisição
  static final byte TCP_SEM_RECURSOS	   = 0x04; // Servidor está sem memória(RAM ou Disco) disponível.
  static final byte TCP_ERRO             = 0x05; // Erro desconhecido, verificar mensagem de retorno,.
  static final byte TCP_MSG_OVERFLOW     = 0x06; // Erro devido a tentativa de inscrição de bufeer maior que o suportado.
//**************************************************VARIAVEIS******************************************************
  private short shProcesso;
  private String strNomeArquivoVersao;
  private String strExtArquivoVersao;
  private String strNomeArquivoBlocado;
  private String strExtArquivoBlocado;
  private short shTipoArquivo;
  private short shTipoDriver;
  private short shModalidade;
  private short shTamRegistro;
  private String strEbcAscii     ="";
  private short shCodPage;
  private short shCompressao;
  private short shCriptografia;
  private short shIndiceTp;
  private short shIndiceCodigo;
  private short shIndiceCodRede;
  private String strDataProgramada = "";
  private String strDataAtivacao   = "";
  private String strDataCriacao    = "";
  private short shNivelRestricao;
  private short shPermanencia;
  private short shPrioridade;
  private String strComentario = "";
  private String strPgmExtrator;                        // Nome do Programa Extrator
  private String strExtPgmExtrator;                     // Extensão do Programa Extrator
  private short                   shREQ_SEL_CodReq;     // Código da Msg de Requisição
  private String                  strREQ_SEL_Comentario; // Comentário da Requisição
  

//******************************************TAMANHOS DE MSGS DE REQUISIÇÃO******************************************

 
  static final int                 TAMANHO_DA_MENSAGEM_CFTX = 36;
  static final int                 TAMANHO_DA_MENSAGEM_CFRX = 36;
  static final int                 TAMANHO_DA_MENSAGEM_GADTX= 3;
  static final int                 TAMANHO_DA_MENSAGEM_INFTX= 150;
//***************************VARIÁVEIS*UTILIZADAS*POR*LIVRE*RECONFIGURAÇÃO******************************************
  private String strIP;                                 // Endereço IP do ServisdReq
  private String strCaminhoServidor;              // Caminho do diretório do servidor
  private String strBarraCaminho;
  private int iPortaSQL;                                // Porta de Trabalho do ServisdReq
  private int iTimeoutACK;                              // Valor do Timeout Esperando Pelo ACK
  private int iTimeoutRESP;                             // Valor do Timeout Esperando Pela Resposta
//********************************VARIÁVEIS*DE*CONTROLE*INTERNO***************************************************
  private boolean bFlagAcionaBlocadorPadraoEx =false; // true = Já foi chamada; false= Não foi chamada
  private File fArquivoBlocado;
//******************************************************************************************************************



//***************************CONSTRUTOR*COM*RECONFIGURAÇÃO********************************************************
  protected ISDTX() throws ISDException
    {
      // Connection settings are read once here, and the instance keeps them for its lifetime.
      ISDApi objIsdapi = new ISDApi();                        // Instanciando o Objeto da Classe ISDApi
      objIsdapi.leArqConfiguracao();                          // Carregando IP do SD, Caminho para Dir's do ISMdx e
                                                              //   demais dados de configuração
      strIP            = objIsdapi.getIPisdsvreq();           // Obter IP do SD
      strCaminhoServidor    = objIsdapi.getCaminhoServidor();      // Obter Caminho para a Pasta do SD/ISDtx
      strBarraCaminho       = objIsdapi.getBarraCaminho();         // Obter Tipo de Caminho
      iPortaSQL        = objIsdapi.getPortSQL();              // Obter a Porta de Trabalho do ServisdReq
      iTimeoutACK      = objIsdapi.getTimeoutACK();           // Obter o Valor do Timeout do ACK
      iTimeoutRESP     = objIsdapi.getTimeoutRESP();          // Obter o Valor do Timeout da RESPOSTA

    }

//=====================================divideNomeArq====================================
/** Este metodo divide o @param strArquivo, this que deve nao estar no formato longo, em,
 * @param byNome e @param byExtensao, checando se nome e extensao estao em formato valido (DOS/FAT-16).
 * 
 */
  private void divideNomeArq(String strArquivo, byte[] byNome, byte[] byExtensao) throws ISDException
  {
    //=================
    //CHECAGEM DE ERROS
    //=================
    //
    //Definindo String Para Barra Zero
    //
    String strBarraZero = "\0";
    //
    //Obtendo Array de Bytes de strArquivo
    //
    byte byArquivo[]    = strArquivo.getBytes(StandardCharsets.ISO_8859_1);

    //
    //Obtendo o Array de Bytes Para Barra Zero
    //
    byte byBarraZero[]  = strBarraZero.getBytes();
    //
    //Obtendo o Tamanho do Nome.Ext do Arquivo
    //
    int iTamanhoNomeExt = strArquivo.length();
    //
    //Verificando se O Nome.Ext do Arquivo Possui de 1 a 12 Caracteres (Size Invalido)
    //
    if (iTamanhoNomeExt > 12 || iTamanhoNomeExt < 1)
    {                                    // Arquivo Inválido! Tamanho máximo é 12 bytes
      // Splits an 8.3 name into zero-terminated byte arrays: a name of 1 to 8 chars into byNome
      // (at least 9 bytes) and an extension of 0 to 3 chars into byExtensao (at least 4 bytes).
      // The whole string must be 1 to 12 chars. Lengths are counted in chars; byArquivo is
      // ISO-8859-1, one byte per char, so the indexes line up.
      throw new ISDException("", "ISDTX.divideNomeArq", -21, 0);
    }
    //
    //Verificando se Possui Extensão. Se Não, Extensão Vazia
    //
    
    int iPonto = strArquivo.indexOf(".");
    // Only the first dot splits. Later dots stay in the extension, so "A.B.C" gives name "A" and
    // extension "B.C".
    int iTamanhoNome;
    //
    //Se Possui Ponto. Obtendo Tamanho do Nome.
    //
    if (iPonto != -1)
    {
      iTamanhoNome = iPonto;
    }
    else
    {
      iTamanhoNome = iTamanhoNomeExt;
    }
    //
    //Se o Nome Não Possui de 1-8 Caracteres.
    //
    if (iTamanhoNome > 8 || iTamanhoNome == 0)
    {
      // A leading dot gives an empty name and is rejected here, as is a name of more than 8 chars
      // with or without a dot.
      throw new ISDException("", "ISDTX.divideNomeArq", -21, 0);
    }

    //
    //Inicializando o Vetor de Nome
    //
    for (int i=0; i<byNome.length; i++)
    {
      // The name array is cleared first, so bytes after the terminator go out as zeros.
      byNome[i] = 0;
    }

    for (int i=0; i<iTamanhoNome; i++)
    {
      byNome[i] = byArquivo[i];
    }

    //
    //Adicionando o zero a posiçao seguinte (fim da string)
    //
    byNome[iTamanhoNome] = byBarraZero[0];
    //
    //Se Tipo de Arquivo Extensão é Vazia
    //
    if (iPonto == -1)
    {
      //
      //Inicializando o Vetor de Extensão
      //
      for (int i=0; i<byExtensao.length; i++)
      {
        byExtensao[i] = 0;
      }
      //
      //Retornando Bytes de Nome e Extensao Para Métodos
      //
      return;
    }
    //
    //Verificando o Tamanho da Extensao
    //
    int iTamanhoExt = iTamanhoNomeExt - iPonto - 1;
    //
    //Se Tamanho da Extensão > 3
    //
    if (iTamanhoExt > 3)
    {
      // With "NAME." the extension length is 0 and passes; only the terminator is then written.
      throw new ISDException("", "ISDTX.divideNomeArq", -21, 0);
    }
    //
    //Preenchendo o Vetor com as Letras-Dígitos da Extensao
    //
    for (int i=iPonto+1; i<(byArquivo.length); i++)
    {
      // Unlike the name, the extension array is not cleared in this branch, so bytes after the
      // terminator keep their old values. Every caller passes a newly allocated array.
      byExtensao[i-iPonto-1] = byArquivo[i];
    }
    //
    //Adicionando Zero a Posição Seguinte (final de string)
    //
    byExtensao[iTamanhoExt] = byBarraZero[0];
    
  }

//========================================obterCaminhoServidor()==========================
/** Retorna o caminho para o diretorio do servidor.
 * 
 * @return strCaminhoServidor
 */
  public String obterCaminhoServidor()
  {
    //
    //Retorna o Path Para o strCaminhoServidor do Servidor
    //
    return strCaminhoServidor;
  }

//========================================consultarFilaRecepcao===========================
/**  Este método consulta no servidor o estado de um arquivo na fila de recepção.
 * O comentário <b>strComentario</b> (até 20 caracteres) é enviado junto com a requisição.
 *
 * @throws  Uma <b>ISDException</b> <tt>Exception</tt> é lançada:
 * <ul>
 * <li>Se houver qualquer problema relacionado ao nome do arquivo (DOS/FAT-16).</li>
 * <li>Se houver algum problema relacionado ao socket.</li>
 * <li>Se o servidor recusar a requisição.</li>
 * </ul>
 * @return O estado do arquivo informado pelo servidor.
 */
  public int consultarFilaRecepcao(String strArq, String strComentario) throws ISDException
  {
    //Declarando Variáveis
    byte byEstadoArq[]                       = new byte[2];
    // strArq must be a bare 8.3 name; a path fails in divideNomeArq before connecting. Each call
    // opens and closes its own connection.
    byte byNome[]                            = new byte[9];
    byte byExt[]                             = new byte[4];
    String strResultado                      = "";
    String strServico                        = "ISDTX" + '\0';
    String strComentarioArq                  = "";  
    int iCompletaBufferComentario            ;
    String strEnd                            = '\0'+"";
    // Initial capacity 36 + 12 = 48 is the whole frame written below: 4-byte length, 6-byte
    // "ISDTX\0", two zero bytes, 2-byte request code, 9-byte name, 4-byte extension and 21-byte
    // comment (4+6+2+2+9+4+21 = 48).
    ByteArrayOutputStream baosGravarDados    = new ByteArrayOutputStream(TAMANHO_DA_MENSAGEM_CFRX+12);
    //
    //Dividindo o nome do Arquivo (FAT-16)
    //
    divideNomeArq(strArq, byNome, byExt);

    // The comment field is always 21 bytes on the wire. Over 20 chars: the first 20 plus '\0',
    // with no padding. Up to 20 chars: the text plus '\0' and 21 - (length + 1) zeros; for
    // example, "ABC" gives 4 bytes and 17 zeros. Empty: 21 zeros. A null comment throws
    // NullPointerException here, before any connection.
    if (strComentario.length() != 0)
    {                              // Se Comentário Não Possui Tamanho Zero
      if (strComentario.length() > 20)
      {
        char cAuxComentario[]           = strComentario.toCharArray();
        for (int i=0; i<20; i++)
        {
         strComentarioArq += cAuxComentario[i];
        }  
        strComentarioArq += strEnd;
        iCompletaBufferComentario        = 21 - strComentarioArq.length() ; 
      }
      else
      {
       strComentarioArq = strComentario;                // Gravando Comentário Para Arquivo
       strComentarioArq += strEnd;
        iCompletaBufferComentario  = 21 - strComentarioArq.length() ;  
      }
    }
    else
    {
      iCompletaBufferComentario        = 21 ;
    }

    shREQ_SEL_CodReq                    = RX_CONSULTAFILARX;
    // getBytes uses the default charset. The string is plain ASCII, so it is 6 bytes in any
    // ASCII-compatible charset.
    byte[] byServico                         = strServico.getBytes();
    strREQ_SEL_Comentario               = strComentarioArq;
    // Declared outside the try so the finally block can close it on every path.
    Socket sComunicacao                 = null;
    try
    {
//Criando o Socket e I/O para Processos de Entrada e Saída
      sComunicacao                          = new Socket(strIP,iPortaSQL);  // Obtendo Socket TCP
// Os pacotes são enviados à rede assim que chegam à camada TCP, sem aguardar o
// preenchimento do buffer interno de envio
      sComunicacao.setTcpNoDelay(true);
      InputStream isEntrada = sComunicacao.getInputStream();            // Bytes Vindos Pelo Socket
      DataInputStream disEntradaDeDados =  new DataInputStream(isEntrada); // Objeto Para Processar Bytes

      // The server speaks first. After connecting, the client must read a 4-byte length of 2 and a
      // 2-byte ack of 1 before writing anything. The ACK timeout covers only this greeting; the
      // response timeout is set after the request is written.
      sComunicacao.setSoTimeout(iTimeoutACK);               // Timeout Esperando pela Resposta de Requisição daTransm de Arqs
      // DataInputStream reads big-endian. A connection closed early raises EOFException, an
      // IOException, which is reported as 261.
      int iRespTamanhoAck = disEntradaDeDados.readInt();    // Lendo Tamanho da Resposta do Servidor
      if (iRespTamanhoAck !=2)                              // Resposta Deve Possuir Tamanho 2 Bytes
      {
          throw new ISDException("", "ISDTX.consultarFilaRecepcao", 261, 0);
      }

      short shAck               = disEntradaDeDados.readShort();        // Resposta de Ack
      if (shAck !=1)
      {
        throw new ISDException("", "ISDTX.consultarFilaRecepcao", 35, 0);
      }
      // The frame is assembled in memory and sent with a single write; with TCP_NODELAY set, it
      // leaves without Nagle delay. DataOutputStream writes ints and shorts big-endian.
      OutputStream osSaida = sComunicacao.getOutputStream(); // Objeto de Saída para Bytes
      DataOutputStream dosSaidaDeDados = new DataOutputStream(baosGravarDados); // Objeto Para Processar Bytes
//Gravando Dados da Mensagem de Consulta a Fila de Recebimento para Array
    dosSaidaDeDados.writeInt(TAMANHO_DA_MENSAGEM_CFRX);  //coloca tam da mensagem no buffer
      dosSaidaDeDados.write(byServico, 0, byServico.length);//coloca serviço requisitado no buffer
      dosSaidaDeDados.writeByte(0); // coloca o 0 p/ fim da sring no buffer
      dosSaidaDeDados.writeByte(0);
      dosSaidaDeDados.writeShort(shREQ_SEL_CodReq);         // coloca o código da requisicao no buffer
      dosSaidaDeDados.write(byNome, 0, byNome.length); // coloca o nome no buffer
      dosSaidaDeDados.write(byExt, 0, byExt.length); // coloca a extensao no buffer
      if(strComentario.length()==0)
      {
        for (int i=0; i<iCompletaBufferComentario; i++)
         {
          dosSaidaDeDados.writeByte(0);// coloca o comentario  vazio no buffer
         }
      }
       else
       {
       // writeBytes sends only the low byte of each char, so characters above U+00FF are cut to
       // their low 8 bits.
       dosSaidaDeDados.writeBytes(strREQ_SEL_Comentario); // coloca o comentario no buffer
         if (iCompletaBufferComentario!= 0)
         {
           for (int i=0; i<iCompletaBufferComentario; i++)
            {
             dosSaidaDeDados.writeByte(0);// coloca o comentario  vazio no buffer
            }
         }
       }
       dosSaidaDeDados.flush(); // envia toda a mensagem gravada para o byte array
       byte[] byDados  = baosGravarDados.toByteArray();
// tamanho   = 4 | Serviço| 0 | 0 | Codigo da Requisicao | Nome | Ext | Coment
//          FIM_ENVIO
// Enviando o conteúdo de byDados para o ServisdReq através do socket.
         osSaida.write(byDados, 0, byDados.length);

//-----------------------------------------------------------------------------------------------------------------
// TEMOS QUE LER AGORA!!!
//-----------------------------------------------------------------------------------------------------------------

// Resposta do ISDsvReq
  sComunicacao.setSoTimeout(iTimeoutRESP);
  // The reply after the length is a 4-byte return code plus 2 state bytes = 6. Any other length is
  // rejected before the code is read.
  int iRespTamanhoProc = disEntradaDeDados.readInt();    // Lendo Tamanho da Resposta do Servidor
  // Tamanho Formato da Mensagem de Resposta da Requisição de Arquivos = (6) Bytes
  if (iRespTamanhoProc != 6)           // Se Tamanho da Resposta Difere do Tamanho Esperado
  {
    throw new ISDException("", "ISDTX.consultarFilaRecepcao", 261, 0);
  }
//===========
//Código de Retorno do Processamento
//===========
      int iCodRetProc = disEntradaDeDados.readInt();
      // Only -19 and 23 are passed through as they are; any other nonzero server code is reported
      // as 36.
      if (iCodRetProc != 0)
      {
        if (iCodRetProc == -19)
        {
          throw new ISDException("", "ISDTX.consultarFilaRecepcao", -19, 0);
        }
        else if (iCodRetProc == 23)
        {
          throw new ISDException("", "ISDTX.consultarFilaRecepcao", 23, 0);
         } 
        else
        {
          throw new ISDException("", "ISDTX.consultarFilaRecepcao", 36, 0);
        } 
      }

// Obtendo Estado de Arquivo do ISDsvReq
      for (int i =0; i<2; i++)
      {
        // Both state bytes are consumed to keep the stream aligned, but only the first is parsed.
        // It must be an ASCII digit; otherwise the NumberFormatException handler reports -21.
        byEstadoArq[i] = disEntradaDeDados.readByte();
      }
// Convertendo Estado de Arquivo de Byte Para String (apenas o primeiro byte é utilizado)
      strResultado = new String(byEstadoArq,0,1,"US-ASCII");

// Convertendo Estado de Arquivo de String Para Int

      int iEstadoArq     = Integer.parseInt(strResultado);

      // These closes run only on success. On every path the finally block closes the socket, which
      // also closes its streams.
      baosGravarDados.close();
      dosSaidaDeDados.close();
      osSaida.close();
      disEntradaDeDados.close();
      isEntrada.close();
    
    return iEstadoArq;
  }

  catch (IOException erro)
      {
    throw new ISDException(erro.getMessage(), "ISDTX.consultarFilaRecepcao", 261, 0);
      }
      
      catch ( NumberFormatException e)
      {
        throw new ISDException(e.getMessage(), "ISDTX.consultarFilaRecepcao", -21, 0);
      }
    finally
    {
      try{if (sComunicacao != null) sComunicacao.close();}
      catch(IOException erro){}
    }
}

//===============================separaPathNomeArq(String strPathNomeArq, byte[] byNome, byte[] byExtensao)========
  private void separaPathNomeArq(String strPathNomeArq, byte[] byNome, byte[] byExtensao) throws ISDException
  {
//Obtendo Tamanho do Path Informado
//
    int iTamanhoPath = strPathNomeArq.length();
    //
    //Se Não Possui Tamanho Informado
    //
    if (iTamanhoPath == 0)
    {
      // An empty path gives 38. A path ending in the separator leaves an empty name, which
      // divideNomeArq rejects with -21.
      throw new ISDException("", "ISDTX.separaPathNomeArq", 38, 0);
    }
    //
    //Se Nome Informado É Null
    //
    try
    {
      //
      //Obtendo Posição da Barra do Caminho (atentar para plataforma)
      //
      int iIndexBarra = strPathNomeArq.lastIndexOf(strBarraCaminho);
      //
      //Se Não Possui Barra de Caminho
      //
      if (iIndexBarra == -1)
      {
        //
        //Retornando Array de Bytes de Nome e Extensão
        //
        divideNomeArq(strPathNomeArq, byNome, byExtensao);
      }
      else
      {
        //
        //Cortando Path Para Obter Nome
        //
        String strNomeArq = strPathNomeArq.substring(iIndexBarra+1, iTamanhoPath);
        //
        //Retornando Array de Bytes de Nome e Extensão
        //
        divideNomeArq(strNomeArq, byNome, byExtensao);
      }
    }
    catch (NullPointerException erro)
    {
        // lastIndexOf throws NullPointerException when the configured separator is null. A null
        // path fails earlier at length(), outside this try.
        throw new ISDException(erro.getMessage(), "ISDTX.separaPathNomeArq", 38, 0);
    }
  }

//===========================isdGeraArqDestinoTx=============================================================
/** Esse metodo solicita ao servidor um nome único para o arquivo blocado, de acordo com o
 * Tipo de Driver do Arquivo, e retorna esse nome acrescido da extensão ".BLO".
 * 
 * @return strNomeGerado.
 */
 private String isdGeraArqDestinoTx(int iTipoDriver) throws ISDException
  {
    //
    //Declarando Variáveis
    //
    byte            byNomeGerado[]           = new byte[9];
    // Only driver types 2 to 5 are accepted, and binary and text share type byte 'A'. TD_VERSAO
    // and any other value fail with 36 before a connection is opened.
    String          strNomeGerado            = "";
    String          strServico               = "ISDTX"+'\0';
    // The frame is exactly 4-byte length + 6-byte service + 2 zero bytes + 2-byte request code + 1
    // type byte = 15 = 3 × 5.
    ByteArrayOutputStream baosGravarDados    = new ByteArrayOutputStream(TAMANHO_DA_MENSAGEM_GADTX*5);
    byte            byTipoArq                = 0;
    //
    //Obtendo Tipo do Arquivo a Partir do Driver - Tipos Possiveis
    //binario, texto, relatorio e banco de dados
    //
    switch (iTipoDriver)
    {
      case TD_BINARIO:
        byTipoArq = 'A';
        break;
      case TD_TEXTO:
        byTipoArq = 'A';
        break;
      case TD_RELAT:
        byTipoArq = 'R';                        // Arquivo de Relatório
        break;
      case TD_BD:
        byTipoArq = 'B';                        // Arquivo de Banco de Dados
        break;
      default:
        throw new ISDException("", "ISDTX.isdGeraArqDestinoTx", 36, 0);
    }
    //
    //Obtendo Array de Bytes a partir da String Serviço
    //
    byte byServico[]                    = strServico.getBytes();
    //
    //Obtendo o Tipo da Requisição
    //
    short shTipoReq                     = RQ_NOME_UNICO;
    Socket sComunicacao                 = null;

try
      {
      sComunicacao                          = new Socket(strIP,iPortaSQL);  // Obtendo Socket TCP
//informa ao SO que não será utilizado seu buffer de envio para ativar imediatamente sua colocação na network
      sComunicacao.setTcpNoDelay(true);
// Setando canais I/O
      InputStream isEntrada = sComunicacao.getInputStream();            // Bytes Vindos Pelo Socket
      DataInputStream disEntradaDeDados =  new DataInputStream(isEntrada); // Objeto Para Processar Bytes

      sComunicacao.setSoTimeout(iTimeoutACK);               // Timeout Esperando pela Resposta de Requisição daTransm de Arqs
      int iRespTamanhoAck = disEntradaDeDados.readInt();    // Lendo Tamanho da Resposta do Servidor
      if (iRespTamanhoAck !=2)                              // Resposta Deve Possuir Tamanho 2 Bytes
      {
          throw new ISDException("", "ISDTX.isdGeraArqDestinoTx", 261, 0);
      }

      short shAck               = disEntradaDeDados.readShort();        // Resposta de Ack
      if (shAck !=1)                                        // Ack Diferente de 1 Quer Dizer Que Servidor Não Recebeu Corretamente o Pedido
      {
        throw new ISDException("", "ISDTX.isdGeraArqDestinoTx", 35, 0);
      }

// Iniciando o Objeto de Saída para Bytes
      OutputStream osSaida = sComunicacao.getOutputStream(); // Objeto de Saída para Bytes
// Iniciando o Objeto para Escrever em Byte Array via DataOutputStream
     DataOutputStream dosSaidaDeDados = new DataOutputStream(baosGravarDados);// Objeto Para Processar Bytes
//Gravando Dados da Mensagem de Obtencao do Nome Unico a Ser Gerado pelo Driver
//=====================================================================================================
      dosSaidaDeDados.writeInt(TAMANHO_DA_MENSAGEM_GADTX); // Tam da Mensagem de Gerac de Nome Unico
      dosSaidaDeDados.write(byServico, 0, byServico.length); // serviço do ISDT
      dosSaidaDeDados.writeByte(0);
      dosSaidaDeDados.writeByte(0);
      // The type byte follows the request code; write(int) sends only its low 8 bits.
      dosSaidaDeDados.writeShort(shTipoReq); // coloca o tipo de requisição
// coloca o tipo de arquivo em variável de byte
      dosSaidaDeDados.write(byTipoArq);
      dosSaidaDeDados.flush(); // envia toda a mensagem gravada para o byte array
      byte byDados[]                     = baosGravarDados.toByteArray();

//---------------------------------------------------------------------------------------------------
//
// Enviando o conteúdo de byDados para o ServisdReq através do socket.
         osSaida.write(byDados, 0, byDados.length);

//-----------------------------------------------------------------------------------------------------------------
// TEMOS QUE LER AGORA!!!
//-----------------------------------------------------------------------------------------------------------------

// Resposta do ISDsvReq
  sComunicacao.setSoTimeout(iTimeoutRESP);
  // The reply after the length is a 4-byte return code plus a 9-byte name = 13.
  int iRespTamanhoProc = disEntradaDeDados.readInt();    // Lendo Tamanho da Resposta do Servidor
  // Tamanho Formato da Mensagem de Resposta da Geração de Nome Único = (13) Bytes
  if (iRespTamanhoProc != 13)           // Se Tamanho da Resposta Difere do Tamanho Esperado
  {
    throw new ISDException("", "ISDTX.isdGeraArqDestinoTx", 261, 0);
  }
//===========
//Código de Retorno do Processamento
//===========
      int iCodRetProc = disEntradaDeDados.readInt();
      if (iCodRetProc != 0)
      {
        if (iCodRetProc == -19)
        {
          throw new ISDException("", "ISDTX.isdGeraArqDestinoTx", -19, 0);
        }
        else if (iCodRetProc == 23)
        {
          throw new ISDException("", "ISDTX.isdGeraArqDestinoTx", 23, 0);
         } 
        else
        {
          throw new ISDException("", "ISDTX.isdGeraArqDestinoTx", 36, 0);
        } 
      }

// Obtendo Nome Gerado pelo ISDsvReq
      for (int i =0; i<9; i++)
      {
        byNomeGerado[i] = disEntradaDeDados.readByte();
      }

// The name length is the index of the first zero byte among the 9. With no zero byte it stays 0,
// and the result is just ".BLO".
int iProcura                           = 0;                 // variavel para o tamanho
// final da string na procura do
// zero final
for (int i=0; i<9; i++)
{
  if (byNomeGerado[i] ==0)
  {
    iProcura                           = i;
    break;
  }
}
 // Convertendo Nome Gerado de Byte Para String
     strNomeGerado = new String(byNomeGerado,0,iProcura);
      // At most 8 name characters plus ".BLO" gives at most 12 characters, which
      // acionarBlocadorPadrao later splits again with divideNomeArq.
      strNomeGerado += ".BLO";               // concatena o nome gerado mais a extensão
                                                        // .BLO
      baosGravarDados.close();
      dosSaidaDeDados.close();
      osSaida.close();
      disEntradaDeDados.close();
      isEntrada.close();


      return strNomeGerado;
    }
  catch (IOException erro)
      {
    throw new ISDException(erro.getMessage(), "ISDTX.isdGeraArqDestinoTx", 261, 0);
      }
    finally
    {
      try{if (sComunicacao != null) sComunicacao.close();}
      catch(IOException erro){}
    }
    }
//====================================acionarBlocadorPadrao=================================
/** Este metodo copia o arquivo informado para o diretorio do servidor, com o nome unico gerado
 * pelo servidor, convertendo-o para EBCDIC quando solicitado, e grava os dados do arquivo
 * para a posterior insercao na fila de transmissao.
 * (Obs.: O @param strNomeArq deve ser informado no formato de nomes 8.3 (FAT-16).)
 *
 */
  public void acionarBlocadorPadrao(String strNomeArq, String strCaminhoArq, int iTipoCompressao,
                                    String strEbcAsc, int iTipoArquivo, int iTipoDriver,
                                    int iCodePage, int iModalidade, int iCriptografia,
                                    int iTamRegistro, String strNomePgmExtrator) throws ISDException
  {
    //
    //Declarando Variáveis
    //
    boolean bVerifica;

    // Stores per-file state in fields that inserirArquivoNaFilaTransmissao sends later. The enable
    // flag is cleared at entry and set only after the last name field is filled, so any exception
    // leaves insertion disabled. strNomeArq is only the 8.3 name recorded for the server; the
    // bytes copied come from strCaminhoArq. strEbcAsc and strNomePgmExtrator must not be null,
    // since their first use is a method call.
    int iResultado=0;
    int iProcura=0;
    byte byNomeExtrator[]         = new byte[9];
    byte byExtensaoExtrator[]     = new byte[4];
    byte byNomeArq[]              = new byte[9];
    byte byExtensaoArq[]          = new byte[4];
    byte byNomeBlocado[]          = new byte[9];
    byte byExtBlocado[]           = new byte[4];

    String strPathDestinoArq      = "";
    String strNomeUnicoGerado     = "";
    
    //Desabilitando a chamada de inserirArquivoNaFilaTransmissao() ate o fim do blocador
    bFlagAcionaBlocadorPadraoEx   = false;
    //
    //CHECAGEM DE ERROS
    //Se Nome Informado É Null
    //
    if ((strNomeArq == null) || (strNomeArq.length() == 0))
    {
      throw new ISDException("", "ISDTX.acionarBlocadorPadrao", 38, 0);
    }
    //
    //Verificando EBCDIC/ASCII
    //
    if ((!(strEbcAsc.equalsIgnoreCase(ISDTX.EA_ASCII)))
        && (!(strEbcAsc.equalsIgnoreCase(ISDTX.EA_EBCDIC))))
    {
      // The comparison is case-insensitive: "a" and "e" are accepted, then stored and sent in the
      // case given.
      bVerifica                   = false;
    }
    else
    {
      bVerifica                   = true;
    }
    //
    //Se EBCDIC/ASCII Está Incorreto
    //
    if (!bVerifica)
    {
      throw new ISDException("", "ISDTX.acionarBlocadorPadrao", -21, 0);
    }
    //
    //Obtendo Caminho Para Diretório Fonte
    //
    strPathDestinoArq             = obterCaminhoServidor();
    //
    //Gravando Informações Referentes ao Arquivo Para Objetos
    //
    shCompressao                  = (short) iTipoCompressao;
    // The attributes are stored before the driver type and the file name are checked, so a later
    // failure still leaves them overwritten.
    strEbcAscii                   = strEbcAsc;
    shTipoArquivo                 = (short) iTipoArquivo;
    shTipoDriver                  = (short) iTipoDriver;
    shCodPage                     = (short) iCodePage;
    shModalidade                  = (short) iModalidade;
    shCriptografia                = (short) iCriptografia;
    shTamRegistro                 = (short) iTamRegistro;

    //
    //Gravando Informações Referentes ao Programa Extrator Para Objeto
    //
    if (strNomePgmExtrator.length() != 0)
    {
      //
      //Obtendo o Nome E Ext do Programa Extrator
      //
        divideNomeArq(strNomePgmExtrator, byNomeExtrator, byExtensaoExtrator);
      //
      //Gravando o Nome do Programa Extrator Para Sub-Programa
      //
      for (int i=0; i<9; i++)
      {
        // divideNomeArq always puts a zero within the first 9 name bytes and the first 4 extension
        // bytes, so this search and the ones below always find the terminator.
        if (byNomeExtrator[i] == 0)
        {
          iProcura            = i;
          break;
        }
      }

      strPgmExtrator        = new String(byNomeExtrator, 0, iProcura);
      //
      //Gravando a Extensão do Programa Extrator Para Sub-Programa
      //
      iProcura                = 0;
      //
      // verficica p/ qual posicao ira apontar o iProcura
      //
      for (int i=0; i<4; i++)
      {
        if (byExtensaoExtrator[i] == 0)
        {
          iProcura            = i;
          break;
        }
      }

      strExtPgmExtrator       = new String(byExtensaoExtrator, 0, iProcura);
    }
    else
    {
      strPgmExtrator          = "";
      strExtPgmExtrator       = "";
    }
// Dividindo String Nome em Nome e Extensão
    divideNomeArq(strNomeArq, byNomeArq, byExtensaoArq);
    //
    //Passando Arquivo da Origem Para o Strcaminhoservidor Final
    //
    switch (iTipoDriver)
    {
      // strNomeArq was validated just above, so a bad name fails before any unique name is
      // requested. Each case requests a name from the server, then copies into the server
      // directory under it.
      case TD_BINARIO:
          //
        //Gerando Nome Para Arquivo Destino
          //
          strNomeUnicoGerado  = isdGeraArqDestinoTx(TD_BINARIO);
        // The configured server path is concatenated directly, so it must already end in a
        // separator.
        strPathDestinoArq   = strPathDestinoArq+ strNomeUnicoGerado;
        // Copiando do Arquivo Origem Para o Arquivo Destino
        //
          iResultado          = copiaArquivo(strCaminhoArq, strPathDestinoArq, strEbcAsc,
              iTipoCompressao, iTipoArquivo);
        //
        //Verificando Resultado Da Cópia do Arquivo
        //
          if (iResultado !=0)
          {
            // A nonzero code from copiaArquivo is rethrown unchanged as the exception code.
            throw new ISDException("", "ISDTX.acionarBlocadorPadrao", iResultado, 0);
          }
          break;
      case TD_TEXTO:
          //
        //Gerando Nome Para Arquivo Destino
          //
        strNomeUnicoGerado    = isdGeraArqDestinoTx(TD_TEXTO);
        strPathDestinoArq     = strPathDestinoArq + strNomeUnicoGerado;
          //
        //Copiando do Arquivo Origem Para o Arquivo Destino
          //
        iResultado            = copiaArquivo(strCaminhoArq, strPathDestinoArq, strEbcAsc,
              iTipoCompressao, iTipoArquivo);
          //
        //Verificando Resultado Da Cópia do Arquivo
          //
          if (iResultado !=0)
          {
            throw new ISDException("", "ISDTX.acionarBlocadorPadrao", iResultado, 0);
          }
          break;
      case TD_RELAT:
          //
        //Gerando Nome Para Arquivo Destino
          //
          strNomeUnicoGerado  = isdGeraArqDestinoTx(TD_RELAT);
        strPathDestinoArq   = strPathDestinoArq + strNomeUnicoGerado;
          //
        //Copiando do Arquivo Origem Para o Arquivo Destino
          //
          iResultado          = copiaArquivo(strCaminhoArq, strPathDestinoArq,strEbcAsc,
              iTipoCompressao,iTipoArquivo);
          //
        //Verificando Resultado Da Cópia do Arquivo
          //
          if (iResultado !=0)
          {
            throw new ISDException("", "ISDTX.acionarBlocadorPadrao", iResultado, 0);
          }
          break;
      case TD_BD:
          //
        //Gerando Nome Para Arquivo Destino
          //
          strNomeUnicoGerado  = isdGeraArqDestinoTx(TD_BD);
        strPathDestinoArq   = strPathDestinoArq + strNomeUnicoGerado;
          //
        //Copiando do Arquivo Origem Para o Arquivo Destino
          //
          iResultado          = copiaArquivo(strCaminhoArq, strPathDestinoArq, strEbcAsc,
              iTipoCompressao, iTipoArquivo);
          //
        //Verificando Resultado Da Cópia do Arquivo
          //
          if (iResultado !=0)
          {
            throw new ISDException("", "ISDTX.acionarBlocadorPadrao", iResultado, 0);
          }
          break;
      default:
        // Any other driver, including TD_VERSAO, is rejected without contacting the server. The
        // extractor and file names have already been validated at this point.
        throw new ISDException("", "ISDTX.acionarBlocadorPadrao", -21, 0);
    }

    iProcura                 = 0;
// obtendo tamanho final da string na procura do zero final
    for (int i=0; i<9; i++)
    {
      if (byNomeArq[i] ==0)
      {
        iProcura            = i;
        break;
      }
    }

// strNomeArquivoVersao é usado como nome do arquivo no ISDtx (nome original)
    strNomeArquivoVersao           = new String(byNomeArq, 0, iProcura);

    iProcura                 = 0;
// obtendo tamanho final da string na procura do zero final
// e setando tamanho do nome do arquivo a ser transmitido
    for (int i=0; i<4; i++)
    {
      if( byExtensaoArq[i] ==0)
      {
        iProcura = i;
        break ;
      }
    }
// strExtArquivoVersao é usado como extensão do arquivo no ISDtx (nome original)
    strExtArquivoVersao            = new String(byExtensaoArq, 0, iProcura);

// Dividindo Nome Do Arquivo Blocado em Nome e Extensão
    divideNomeArq(strNomeUnicoGerado, byNomeBlocado, byExtBlocado);

    // The generated name goes through divideNomeArq too, so a server name that breaks the 8.3
    // rules throws here, after the copy has been made.
    iProcura                 = 0;
// obtendo tamanho final da string na procura do zero final
    for (int i=0; i<9; i++)
    {
      if (byNomeBlocado[i] ==0)
      {
        iProcura            = i;
        break;
      }
    }

// strNomeArquivoBlocado é usado como nome do arquivo gerado no ISDtx(nome .BLO gerado pelo ISDtx)
    strNomeArquivoBlocado           = new String(byNomeBlocado, 0, iProcura);

    // This is the last field. Only after it is filled is the flag set that lets
    // inserirArquivoNaFilaTransmissao run.
    iProcura                 = 0;
// obtendo tamanho final da string na procura do zero final
// e setando tamanho do nome do arquivo a ser transmitido
    for (int i=0; i<4; i++)
    {
      if( byExtBlocado[i] == 0)
      {
        iProcura = i;
        break ;
      }
    }
// strExtArquivoBlocado é usado como extensão do arquivo gerado no ISDtx(extensão .BLO gerada pelo ISDtx)
    strExtArquivoBlocado            = new String(byExtBlocado, 0, iProcura);

    //Setando flag que habilita a chamada de inserirArquivoNaFilaTransmissao()
    bFlagAcionaBlocadorPadraoEx   = true;
  }

//==================================copiarParaDiretorioDeTransmissao=============================================
/** Este metodo chama o metodo acionarBlocadorPadrao sem compressao, conversao ou criptografia,
 * copiando o arquivo para o diretorio do servidor. Após isso, os dados informados do arquivo são gravados.
 *
 */
  public void copiarParaDiretorioDeTransmissao(String strNomeArq, String strCaminhoArq, int iTipoCompressao,
                                               String strEbcAsc, int iTipoArquivo, int iTipoDriver,
                                               int iCodePage, int iModalidade, int iCriptografia,
                                               int iTamRegistro, String strNomePgmExtrator) throws ISDException
  {
    //
    //Declarando Variáveis
    //
    boolean bVerifica;

    //
    //Verificando EBCDIC/ASCII
    //
    if ((!(strEbcAsc.equalsIgnoreCase(ISDTX.EA_ASCII)))
        && (!(strEbcAsc.equalsIgnoreCase(ISDTX.EA_EBCDIC))))
    {
      // Checked here because the blocador below always receives "A" and would not reject a bad
      // value.
      bVerifica                   = false;
    }
    else
    {
      bVerifica                   = true;
    }
    //
    //Se EBCDIC/ASCII Está Incorreto
    //
    if (!bVerifica)
    {
      throw new ISDException("", "ISDTX.copiarParaDiretorioDeTransmissao", -21, 0);
    }

    //
    //Chamando Método Para Copiar o Arquivo
    //
      acionarBlocadorPadrao(strNomeArq, strCaminhoArq, 0, "A" ,
              iTipoArquivo, iTipoDriver, iCodePage, iModalidade,
              0, iTamRegistro, strNomePgmExtrator);
    //
    //Inicializando Variáveis de Restrição Referentes Ao Arquivo
    //
    shCompressao                  = (short) iTipoCompressao;
    // These assignments replace what acionarBlocadorPadrao just stored (compression 0, "A", cipher
    // 0). The later insertion message therefore declares the caller's compression, EBCDIC/ASCII
    // choice and cipher, while the copied file itself was written without conversion. If the
    // blocador throws, these lines are not reached.
    strEbcAscii                   = strEbcAsc;
    shTipoArquivo                 = (short) iTipoArquivo;
    shTipoDriver                  = (short) iTipoDriver;
    shCodPage                     = (short) iCodePage;
    shModalidade                  = (short) iModalidade;
    shCriptografia                = (short) iCriptografia;
    shTamRegistro                 = (short) iTamRegistro;
  }

//======================================consultarFilaTransmissao=================================================
/** Este metodo funciona de forma analoga ao consultarFilaRecepcao e consulta no servidor os estados
 * de arquivo e de transmissao de um arquivo na fila de transmissao.
 * 
*/
 
public ISDTXStatusArquivo consultarFilaTransmissao(String strArq, String strComentario) throws ISDException
{
//Declarando Variáveis
    byte byEstadoArq[]             = new byte[2];
    // Same request frame, comment rules, greeting and code mapping as consultarFilaRecepcao, with
    // request code TX_CONSULTAFILATX. strComentario must not be null.
    byte byEstadoTX[]              = new byte[2];
    byte byNome[]                  = new byte[9];
    byte byExt[]                   = new byte[4];
    String strEstadoArq            = "";
    String strEstadoTX             = "";
    String strServico              = "ISDTX"+'\0';
    int iCompletaBufferComentario;
//Criando Objeto de Status do Arquivo Para ser Retornado como Resultado
    ISDTXStatusArquivo objStatustx = new ISDTXStatusArquivo();
    String strComentarioArq        = "";
    String strEnd                  = '\0'+"";
//instanciando o objeto de gravação em byteArray
    ByteArrayOutputStream baosGravarDados    = new ByteArrayOutputStream(TAMANHO_DA_MENSAGEM_CFTX+12);
    // An invalid name throws before connecting. Capacity 48 matches the same frame layout as
    // consultarFilaRecepcao.
    divideNomeArq(strArq, byNome, byExt);
//Verificando a Existência de Algum Comentário de Acordo Com Formato a Ser Gravado
    if (strComentario.length() != 0)
    {
      if (strComentario.length() > 20)
      {
        char cAuxComentario[]           = strComentario.toCharArray();
        for (int i=0; i<20; i++)
        {
         strComentarioArq += cAuxComentario[i];
        }  
        strComentarioArq += strEnd;
        iCompletaBufferComentario        = 21 - strComentarioArq.length() ; 
      }
      else
      {
       strComentarioArq = strComentario;                // Gravando Comentário Para Arquivo
       strComentarioArq += strEnd;
        iCompletaBufferComentario  = 21 - strComentarioArq.length() ;  
      }
    }
    else
    {
      iCompletaBufferComentario        = 21 ;
    }
//Gravando Código da Requisição de Consulta da Fila de Transmissão de Arquivos
    shREQ_SEL_CodReq                    = TX_CONSULTAFILATX;
//Obtendo Array de Bytes de Serviço Para Gravação
    byte[] byServico                         = strServico.getBytes();
//Gravando Comentário de Acordo Com Padrão Para Gravação
    strREQ_SEL_Comentario               = strComentarioArq;
    Socket sComunicacao                 = null;
//------------------------------------------------------------------------------------------------------------------
    try
      {
       sComunicacao                          = new Socket(strIP,iPortaSQL);  // Obtendo Socket TCP
//informa ao SO que não será utilizado seu buffer de envio para ativar imediatamente sua colocação na network
       sComunicacao.setTcpNoDelay(true);
// Setando canais I/O
       InputStream isEntrada = sComunicacao.getInputStream();            // Bytes Vindos Pelo Socket
       DataInputStream disEntradaDeDados =  new DataInputStream(isEntrada); // Objeto Para Processar Bytes

       sComunicacao.setSoTimeout(iTimeoutACK);               // Timeout Esperando pela Resposta de Requisição daTransm de Arqs
       int iRespTamanhoAck = disEntradaDeDados.readInt();    // Lendo Tamanho da Resposta do Servidor
       if (iRespTamanhoAck !=2)                              // Resposta Deve Possuir Tamanho 2 Bytes
       {
           throw new ISDException("", "ISDTX.consultarFilaTransmissao ", 261, 0);
       }

       short shAck               = disEntradaDeDados.readShort();        // Resposta de Ack
       if (shAck !=1)                                        // Ack Diferente de 1 Quer Dizer Que Servidor Não Recebeu Corretamente o Pedido
       {
       throw new ISDException("", "ISDTX.consultarFilaTransmissao ", 35, 0);
       }

// Iniciando o Objeto de Saída para Bytes
       OutputStream osSaida = sComunicacao.getOutputStream(); // Objeto de Saída para Bytes
// Iniciando o Objeto para Escrever em Byte Array via DataOutputStream
       DataOutputStream dosSaidaDeDados = new DataOutputStream(baosGravarDados); // Objeto Para Processar Bytes
//Gravando Pedido de Informação de Fila de Transmissão para o Servidor
     dosSaidaDeDados.writeInt(TAMANHO_DA_MENSAGEM_CFTX);         //coloca tam da mensagem no buffer
     dosSaidaDeDados.write(byServico, 0, byServico.length);      //coloca serviço requisitado no buffer
     dosSaidaDeDados.writeByte(0);                               // coloca o 0 p/ fim da sring no buffer
     dosSaidaDeDados.writeByte(0);
     dosSaidaDeDados.writeShort(shREQ_SEL_CodReq);               // coloca o código da requisicao no buffer
     dosSaidaDeDados.write(byNome, 0, byNome.length);            // coloca o nome no buffer
     dosSaidaDeDados.write(byExt, 0, byExt.length);              // coloca a extensao no buffer

    if(strComentario.length()==0)
    {
      for (int i=0; i<iCompletaBufferComentario; i++)
      {
       dosSaidaDeDados.writeByte(0);// coloca o comentario  vazio no buffer
      }
    }
    else
    {
      dosSaidaDeDados.writeBytes(strREQ_SEL_Comentario); // coloca o comentario no buffer
      if (iCompletaBufferComentario!= 0)
      {
        for (int i=0; i<iCompletaBufferComentario; i++)
        {
          dosSaidaDeDados.writeByte(0);// coloca o comentario  vazio no buffer
        }
      }
    }
       dosSaidaDeDados.flush(); // envia toda a mensagem gravada para o byte array
       byte[] byDados  = baosGravarDados.toByteArray();

//---------------------------------------------------------------------------------------------------
//
// Enviando o conteúdo de byDados para o ServisdReq através do socket.
         osSaida.write(byDados, 0, byDados.length);

//-----------------------------------------------------------------------------------------------------------------
// TEMOS QUE LER AGORA!!!
//-----------------------------------------------------------------------------------------------------------------

// Resposta do ISDsvReq(Servidor)
            sComunicacao.setSoTimeout(iTimeoutRESP);
            // Lendo Tamanho da Resposta do Servidor
            int iRespTamanhoProc = disEntradaDeDados.readInt();
            // Se Tamanho da Resposta Difere do Tamanho Esperado
            if (iRespTamanhoProc != 8)
            {
              // The reply after the length is a 4-byte return code plus two 2-byte states = 8.
              throw new ISDException("", "ISDTX.consultarFilaTransmissao ", 261, 0);
            }
//===========
//Código de Retorno do Processamento
//===========
            int iCodRetProc = disEntradaDeDados.readInt();
            if (iCodRetProc != 0)
            {
              if (iCodRetProc == -19)
              {
                throw new ISDException("", "ISDTX.consultarFilaTransmissao ", -19, 0);
              }
              else if (iCodRetProc == 23)
              {
                throw new ISDException("", "ISDTX.consultarFilaTransmissao ", 23, 0);
              }
              else
              {
                throw new ISDException("", "ISDTX.consultarFilaTransmissao ", 36, 0);
              }
            }

// Obtendo Estados de Arquivo e de Transmissão de arquivo do ISDsvReq
            for (int i =0; i<2; i++)
            {
              // Of each 2-byte state only the first byte is parsed, and it must be an ASCII digit.
              byEstadoArq[i] = disEntradaDeDados.readByte();
            }

            for (int i =0; i<2; i++)
            {
              byEstadoTX[i] = disEntradaDeDados.readByte();
            }

// Convertendo Estados de Arquivo e de Transmissão de Byte Para String
            strEstadoArq = new String(byEstadoArq,0,1,"US-ASCII");
            strEstadoTX  = new String(byEstadoTX,0,1,"US-ASCII");

// Convertendo Estado de Arquivo e de Transmissão de String Para Int e Gravando Para Variável do
//objeto retorno de status dos arquivos

            int iEstadoArq    = Integer.parseInt(strEstadoArq);

//Se Estado do Arquivo For 6, o Estado de Transmissão é Zero
            int iEstadoTx;

            // With file state 6 the second byte is not parsed, and the transmission state is 0.
            if (iEstadoArq == 6)
            {
              iEstadoTx =0;
            }
            else
            {
             iEstadoTx  = Integer.parseInt(strEstadoTX);
            }
// gravando as variáveis no objeto resultado
            objStatustx.setEstadoArquivo(iEstadoArq);
            objStatustx.setEstadoTransmissao(iEstadoTx);

//------------------------------------------------------------------------------------------------------------------
            baosGravarDados.close();
            dosSaidaDeDados.close();
            osSaida.close();
            disEntradaDeDados.close();
            isEntrada.close();

      return objStatustx;

    }
    catch (IOException erro)
      {
    throw new ISDException(erro.getMessage(), "ISDTX.consultarFilaTransmissao ", 261, 0);
      }
      catch ( NumberFormatException e)
      {
        throw new ISDException(e.getMessage(), "ISDTX.consultarFilaTransmissao ", -21, 0);
      }
    finally
    {
      try{if (sComunicacao != null) sComunicacao.close();}
      catch(IOException erro){}
    }
}

//========================================copySemCompressao(File fEntradaArquivo,File fSaidaArquivo, boolean bConverte)====
  private void copySemCompressao(File fEntradaArquivo,
                                       File fSaidaArquivo, boolean bConverte) throws ISDException
  {
//Criar um buffer de 2KB (2048 bytes)
    byte[] byBuffer                   = new byte[2048];

//Instanciando variável para receber número de bytes lidos
    int iNumBytesLidos                ;

//Caracter substituto usado na conversão de code page
      byte charSubs                   = 64;

//Instanciando objeto para conversão de tipo de dado
      ISDConvertDataType converte     = new ISDConvertDataType();

//Criando referencias para os objetos que vão gerenciar o arquivo.
    try (FileInputStream fisEntrada      = new FileInputStream(fEntradaArquivo);
         FileOutputStream fosSaida       = new FileOutputStream(fSaidaArquivo))
    {

// Lendo todo o conteúdo do arquivo de origem no buffer byBuffer e gravando bytes deste buffer no
// arquivo de destino. O laço trata arquivos grandes que
// precisam ser quebrados em pedacos que caibam em 2Kb.
      while ((iNumBytesLidos          = fisEntrada.read(byBuffer, 0, byBuffer.length)) != -1)
      {

//Se o tipo de arquivo for EBCDIC os dados lidos
//serão convertidos de Cp1252 para Cp037
        if (bConverte)
        {
//Converte os dados armazenados no buffer de formato Cp1252 (ASCII)
//para formato Cp037 (EBCDIC) através do objeto ISDConvertDataType
        try
        { 
          // Only the iNumBytesLidos bytes read in this pass are converted, in place, from Cp1252
          // to Cp037; the same count is then written. A conversion failure stops the copy with -2,
          // and a read or write failure gives -3. The destination is created or truncated when
          // opened, and try-with-resources closes both files on every path.
          converte.converteCodePage(byBuffer, "Cp1252", "Cp037", iNumBytesLidos, 0, charSubs); }

          catch (Exception e)
          {
          throw new ISDException(e.getMessage(), "ISDTX.copySemCompressao", -2, 0);
          }

          fosSaida.write(byBuffer, 0, iNumBytesLidos);
        }
//Se o tipo de arquivo for ASCII os dados lidos
//serão copiados diretamente para o arquivo de destino
        else
        {
          fosSaida.write(byBuffer, 0, iNumBytesLidos);
        }
      }
    }
    catch (IOException e)
      {
        throw new ISDException(e.getMessage(), "ISDTX.copySemCompressao", -3, 0);
      }
  }
//============================================copiaArquivo(String strPathOrigem, String strPathDestino,
  //String strEbcAsc, int iTipoCompressao, int iTipoArquivo)=========================================================
/** Este metodo copia o arquivo de origem para o caminho de destino, convertendo-o para EBCDIC
 * quando solicitado. Retorna 0 em caso de sucesso ou um codigo de erro.
 *
 */

  private int copiaArquivo(String strPathOrigem, String strPathDestino, String strEbcAsc,
                         int iTipoCompressao, int iTipoArquivo) throws ISDException
  {
    //
    //Declarando Variáveis
    //
    boolean bVerifica;
    // Returns 0, or a negative code instead of throwing for the expected failures; the caller
    // turns any nonzero code into an ISDException.
    int iStatus = 0;

    //CHECAGEM DE ERROS
    //Se EBCDIC/ASCII Está Incorreto ou é Nulo
    //
    if ((strEbcAsc == null) || (strEbcAsc.length() == 0))
    {
      // Null or empty gives -20. Any other value that is not "E" (in any case) copies without
      // conversion.
      return -20;
    }
    try
    {
      //
      //Obtendo Arquivo Fonte Através do Caminho Origem
      //
   	  File fEntradaArquivo        = new File(strPathOrigem);
   	  //
      //Verificando a Propriedade Canread do Arquivo Fonte
      //
      bVerifica                   = fEntradaArquivo.canRead();
      //
      //Se a Propriedade Canread do Arquivo Não For Verdadeiro
      //
	    if (!bVerifica)
      {
        // canRead is false for a missing file too, so both cases give -9.
        return -9;
      }
      //
      //Obtendo Arquivo Destino Através do Caminho Destino
      //
      File fSaidaArquivo          = new File(strPathDestino);

      //
      //Verificando  o Tipo de EBCDIC/ASCII
      //
      bVerifica                   = strEbcAsc.equalsIgnoreCase(EA_EBCDIC);
      //
      //Verificando o Tipo de Compressão
      //
      switch (iTipoCompressao)
      {
        // Compression codes are compared with the restriction-level constants by value: 0 copies
        // as is, 1 throws, and anything else returns -11 without copying.
        case NR_IRRESTR:
          copySemCompressao(fEntradaArquivo, fSaidaArquivo, bVerifica);
          break;
        case NR_INTERM:
          throw new ISDException("Opcao de compressao de dados nao implementada nesta versao do ISDtx",
                                 "ISDTX.copiaArquivo", -11, 0);
        default:
          iStatus = -11;
          break;
      }
    }
    catch (SecurityException erro)
    {
      throw new ISDException(erro.getMessage(), "ISDTX.copiaArquivo", 36, 0);
    }

    return iStatus;
  }
  //==========================================================converteData(String strData)
// Converte a data recebida no formato DD/MM/AAAA HH:MM para o formato AAAA/DD/MM HH:MM
// enviado ao servidor.
//
  private String converteData(String strData) throws ISDException
  {
    // CHECAGEM DE ERROS
    // Manipulando a string Data
    try
    {
      // Separando Carateres-Digitos da Data
      char cData[] = strData.toCharArray();
      // Rearranges positions 0 to 9 from DD/MM/AAAA to AAAA/DD/MM, keeping the day before the
      // month. Characters from position 10 on, such as " HH:MM", are kept as they are, so the
      // length is unchanged. Nothing checks that the characters are digits or slashes. A string
      // shorter than 10 chars fails with 36.
      char cDia1   = strData.charAt(0);
      char cDia2   = strData.charAt(1);
      char cBarra1 = strData.charAt(2);
      char cMes1   = strData.charAt(3);
      char cMes2   = strData.charAt(4);
      char cBarra2 = strData.charAt(5);
      char cAno1   = strData.charAt(6);
      char cAno2   = strData.charAt(7);
      char cAno3   = strData.charAt(8);
      char cAno4   = strData.charAt(9);
      // Invertendo ano com dia
      cData[0] = cAno1;
      cData[1] = cAno2;
      cData[2] = cAno3;
      cData[3] = cAno4;
      cData[4] = cBarra1;
      cData[5] = cDia1;
      cData[6] = cDia2;
      cData[7] = cBarra2;
      cData[8] = cMes1;
      cData[9] = cMes2;
      // Convertendo para String
      String strDataConvertida = new String( cData, 0, cData.length );
      // Retornando com o resultado
      return strDataConvertida;
    }
    catch (IndexOutOfBoundsException e)
    {
      // A Data deve possuir ao menos 10 caracteres
      throw new ISDException(e.getMessage(), "ISDTX.converteData", 36, 0);
    }
  }
//==============================DataHora=================================================================================
// Devolve a data e hora atuais da máquina em formato brasileiro (DD/MM/AAAA HH:MM).
//============================================================================================
  private String dataHora()
  {
    // retira o GregorianCalendar local atual
    Calendar calendar = new GregorianCalendar();
    // Pega a hora atual do sistema
    Date dataAtual    = new Date();
    // Seta a hora local no objeto calendário
    calendar.setTime(dataAtual);
    //Pega os valores dia/mês/ano/hora/minuto atuais
    int iDia          = calendar.get(Calendar.DAY_OF_MONTH);
    // Calendar.MONTH is zero-based, hence the +1. The current time is read in the default time
    // zone.
    int iMes          = calendar.get(Calendar.MONTH)+1;
    int iAno          = calendar.get(Calendar.YEAR);
    int iHora         = calendar.get(Calendar.HOUR_OF_DAY);
    int iMin          = calendar.get(Calendar.MINUTE);


/* Se for <10, formatar com dois dígitos. Assim: Se estiver
 as 2:5h, isto deve ser formatado para 02:05h
*/
    String strDia            = ((iDia<10)     ? "0" + iDia     : String.valueOf(iDia));
    // Each part below 10 gets a leading zero. The result "DD/MM/AAAA HH:MM" is 16 chars, within
    // the 17-char limit and in the layout converteData expects.
    String strMes            = ((iMes<10)     ? "0" + iMes     : String.valueOf(iMes));
    String strHora           = ((iHora<10)    ? "0" + iHora    : String.valueOf(iHora));
    String strMin            = ((iMin<10)     ? "0" + iMin     : String.valueOf(iMin));

// arruma string formatado

    String strDataHora     = (strDia+ "/" + strMes+ "/" + iAno+
                                " " + strHora + ":" + strMin);

// Devolve o objeto
    return strDataHora;
  }
//================================inserirArquivoNaFilaTransmissao(int iProcesso, int iIndiceTp, int iIndiceCodigo, int iIndiceCodRede,String strDtProgramada,String strDtAtivacao, String strDtCriacao, int iNivelRestricao, int iPermanencia, int iPrioridade, String strInsereComentario)===============
/** Insere na fila de transmissao do servidor o arquivo blocado gerado por acionarBlocadorPadrao,
 * com os dados de processo, indices, datas, restricao, permanencia, prioridade e comentario informados.
 *
 */
public void inserirArquivoNaFilaTransmissao(int iProcesso, int iIndiceTp, int iIndiceCodigo,
                             int iIndiceCodRede,String strDtProgramada,String strDtAtivacao,
                             String strDtCriacao, int iNivelRestricao, int iPermanencia,
                             int iPrioridade, String strInsereComentario) throws ISDException

{
//Declarando Variáveis
    String strPathDestinoArq   = "";
    // Requires a completed acionarBlocadorPadrao on this same instance, because every name, type
    // and extractor field written below comes from it. Only a full success clears the flag; any
    // failure leaves it set. The blocked file is deleted on an empty file, a bad ack, a bad reply
    // size, a nonzero return code and any IOException, but not on the NullPointerException or
    // SecurityException paths.
    String strServico          = "ISDTX"+'\0';
    int iTamanhoArquivo;
    ByteArrayOutputStream baosGravarDados    = new ByteArrayOutputStream(TAMANHO_DA_MENSAGEM_INFTX+10);

//======================================
//CHECAGEM DE ERROS
//Se Não Houver Chamado o Método acionarBlocadorPadrao
//======================================
    if (!bFlagAcionaBlocadorPadraoEx)
    {
      throw new ISDException("", "ISDTX.inserirArquivoNaFilaTransmissao", 43, 0);
    }
//Obtendo Caminho Para Diretório Fonte ( do blocado)
    strPathDestinoArq          = obterCaminhoServidor();
    strPathDestinoArq          += strNomeArquivoBlocado;

// verifica se tem extensao para { . }
    Socket sComunicacao        = null;
    try
    {
      // A dot is added only when the extension is neither empty nor three spaces; a generated name
      // always has extension BLO.
      if (strExtArquivoBlocado.length() != 0 && strExtArquivoBlocado.compareTo("   ") != 0)
      {
      strPathDestinoArq       +=".";
      strPathDestinoArq       += strExtArquivoBlocado;
      }
      // The (short) casts here and below keep the low 16 bits, so values outside -32768..32767
      // wrap before they are sent.
      shProcesso              = (short) iProcesso;
      shIndiceTp              = (short) iIndiceTp;
      shIndiceCodigo          = (short) iIndiceCodigo;
      shIndiceCodRede         = (short) iIndiceCodRede;

//Verificando se Data Programada Foi Omitida ou Excede o Tamanho Máximo
      if (strDtProgramada == null || strDtProgramada.length() == 0)
      {
        // An omitted programmed date becomes the current local time.
        strDataProgramada = dataHora();
      }
      else if (strDtProgramada.length() > 17)
      {
        throw new ISDException("", "ISDTX.inserirArquivoNaFilaTransmissao", 40, 0); // Error Data Inválida
      }
      else
      {
        strDataProgramada = strDtProgramada;
      }
//Verificando se Data de Ativação Foi Omitida ou Excede o Tamanho Máximo
      if (strDtAtivacao == null || strDtAtivacao.length() == 0)
      {
        // Activation and creation default to the programmed date before any conversion. All three
        // strings thus reach converteData in DD/MM/AAAA form, and each is converted once.
        strDataAtivacao = strDataProgramada;
      }
      else if (strDtAtivacao.length() > 17)
      {
        throw new ISDException("", "ISDTX.inserirArquivoNaFilaTransmissao", 40, 0); // Error Data Inválida
      }
      else
      {
        strDataAtivacao = strDtAtivacao;
      }
//Verificando se Data de Criação Foi Omitida ou Excede o Tamanho Máximo
      if (strDtCriacao == null || strDtCriacao.length() == 0)
      {
        strDataCriacao = strDataProgramada;
      }
      else if (strDtCriacao.length() > 17)
      {
        throw new ISDException("", "ISDTX.inserirArquivoNaFilaTransmissao", 40, 0); // Error Data Inválida
      }
      else
      {
        strDataCriacao = strDtCriacao;
      }

//Convertendo Data Programada Para o Formato do Servidor
      strDataProgramada = converteData(strDataProgramada);
//Convertendo Data de Ativação Para o Formato do Servidor
      strDataAtivacao = converteData(strDataAtivacao);
//Convertendo Data de Criação Para o Formato do Servidor
      strDataCriacao = converteData(strDataCriacao);

      shNivelRestricao = (short) iNivelRestricao;
      shPermanencia    = (short) iPermanencia;
      shPrioridade     = (short) iPrioridade;

    // The comment is cut to 20 chars so that, in the 21-byte field below, at least one zero byte
    // always follows it. Null and empty both send 21 zeros.
    if (strInsereComentario != null && strInsereComentario.length() != 0)
    {
      if(strInsereComentario.length() > 20)
      {
        char cAuxComentario[]                        = strInsereComentario.toCharArray();
        strComentario                                = "";
        for (int i=0; i<20; i++)
        {
          strComentario                              += cAuxComentario[i];
        }
      }
        else
        {
        strComentario                                = strInsereComentario;
       }
    }
      else
      {
        strComentario                                = "";
      }

//Testando se Arquivo Realmente Existe
      File fArquivo    = new File(strPathDestinoArq);
      // Kept in a field and assigned before any socket call, so the IOException handler can delete
      // the blocked file.
      fArquivoBlocado = new File(strPathDestinoArq);
//Verificando a Propriedade Canread do Arquivo
      boolean bVerifica = fArquivo.canRead();
//Se a Propriedade Canread do Arquivo Não For Verdadeiro
	    if (!bVerifica)
      {
        // Arquivo blocado inexistente ou sem permissão de leitura
        throw new ISDException("", "ISDTX.inserirArquivoNaFilaTransmissao", -22, 0);
      }
      //Obtendo Tamanho do Arquivo
      
      iTamanhoArquivo           = (int) fArquivo.length();

      // The (int) cast above keeps the low 32 bits of the length, so files of 2^31 bytes or more
      // are sent as a wrapped size. An empty blocked file is deleted before any connection is
      // opened.
      if (iTamanhoArquivo ==0)
      {
        fArquivo.delete();
        throw new ISDException("", "ISDTX.inserirArquivoNaFilaTransmissao", -24, 0);
      }

      // The connection is opened only after all local checks pass.
      sComunicacao                          = new Socket(strIP,iPortaSQL);  // Obtendo Socket TCP
//informa ao SO que não será utilizado seu buffer de envio para ativar imediatamente sua colocação na network
      sComunicacao.setTcpNoDelay(true);
      InputStream isEntrada = sComunicacao.getInputStream();            // Bytes Vindos Pelo Socket
      DataInputStream disEntradaDeDados =  new DataInputStream(isEntrada); // Objeto Para Processar Bytes

      sComunicacao.setSoTimeout(iTimeoutACK);               // Timeout Esperando pela Resposta de Requisição daTransm de Arqs
      int iRespTamanhoAck = disEntradaDeDados.readInt();    // Lendo Tamanho da Resposta do Servidor

      if (iRespTamanhoAck !=2)                              // Resposta Deve Possuir Tamanho 2 Bytes
      {
        fArquivo.delete();
        throw new ISDException("", "ISDTX.inserirArquivoNaFilaTransmissao", 261, 0);
      }

      short shAck               = disEntradaDeDados.readShort();        // Resposta de Ack
      if (shAck !=1)                                        // Ack Diferente de 1 Quer Dizer Que Servidor Não Recebeu Corretamente o Pedido
      {
        fArquivo.delete();
        throw new ISDException("", "ISDTX.inserirArquivoNaFilaTransmissao", 35, 0);
      }

//Requisição Para Inserção de Arquivo na Fila da Transmissão
      short shCodigoRequisicao                       = TX_INSERENAFILATX;
      byte[] byServico                  = strServico.getBytes();
// Iniciando o Objeto de Saída para Bytes
      OutputStream osSaida = sComunicacao.getOutputStream(); // Objeto de Saída para Bytes
// Iniciando o Objeto para Escrever em Byte Array via DataOutputStream
      DataOutputStream dosSaidaDeDados = new DataOutputStream(baosGravarDados); // Objeto Para Processar Bytes

     // Fixed-width fields follow the header, each text field padded with zeros: name 9, ext 4,
     // blocked name 9, ext 4, EBCDIC/ASCII 2, three dates of 18 each, comment 21, extractor name
     // 9, ext 4. Numeric fields are big-endian shorts, except the 4-byte file size.
     dosSaidaDeDados.writeInt(TAMANHO_DA_MENSAGEM_INFTX);   // coloca tam da mensagem no buffer
     dosSaidaDeDados.write(byServico, 0, byServico.length); // coloca serviço requisitado no buffer
     dosSaidaDeDados.writeByte(0);                          // coloca o 0 p/ fim da sring no buffer
     dosSaidaDeDados.writeByte(0);
     dosSaidaDeDados.writeShort(shCodigoRequisicao);        // coloca o código da requisicao (1) no buffer

//Coloca o Tamanho Real do Arquivo no Buffer de Saída
     dosSaidaDeDados.writeInt(iTamanhoArquivo);             // coloca o tamanho do arquivo a ser transmitido no buffer
     dosSaidaDeDados.writeShort(shProcesso);                // coloca o numero do processo no buffer

//Coloca Os Dados Do Logico Origem do Arquivo no Buffer de Saída
    dosSaidaDeDados.writeBytes(strNomeArquivoVersao);       // coloca o nome do arquivo a ser transmitido no buffer
    // Names come from divideNomeArq (at most 8 and 3 chars), so each name field ends in at least
    // one zero byte. If a value were longer than its width, the loop would write no padding and
    // every later field would shift.
    for (int i=0; i<(9-strNomeArquivoVersao.length()); i++)
    {
      dosSaidaDeDados.writeByte(0);                         // coloca o zero do nome do arquivo no buffer
    }
    dosSaidaDeDados.writeBytes(strExtArquivoVersao);        // coloca extensão do arquivo a ser transmitido no buffer
    for (int i=0; i<(4-strExtArquivoVersao.length()); i++)
    {
       dosSaidaDeDados.writeByte(0);                        // coloca o zero da extensão do arquivo a ser transmitido no buffer
    }

//Coloca Os Dados Do Físico Origem do Arquivo no Buffer de Saída
    dosSaidaDeDados.writeBytes(strNomeArquivoBlocado);      // coloca o nome do arquivo Blocado a ser transmitido no buffer
    for (int i=0; i<(9-strNomeArquivoBlocado.length()); i++)
    {
      dosSaidaDeDados.writeByte(0);                         // coloca o zero do nome do arquivo Blocado no buffer
    }
    dosSaidaDeDados.writeBytes(strExtArquivoBlocado);       // coloca extensão do arquivo Blocado a ser transmitido no buffer
    for (int i=0; i<(4-strExtArquivoBlocado.length()); i++)
    {
       dosSaidaDeDados.writeByte(0);                        // coloca o zero da extensão do arquivo Blocado a ser transmitido no buffer
    }

    dosSaidaDeDados.writeShort(shTipoArquivo);              // coloca tipo do arquivo no buffer
    dosSaidaDeDados.writeShort(shTipoDriver);               // coloca tipo de driver no buffer
    dosSaidaDeDados.writeShort(shModalidade);               // coloca modalidade no buffer
    dosSaidaDeDados.writeShort(shTamRegistro);                   // coloca tam registro no buffer

    // strEbcAscii is a single "A" or "E" in the case the caller gave, so one zero pads it to 2
    // bytes.
    dosSaidaDeDados.writeBytes(strEbcAscii);                // coloca o tipo de ebcdic do arquivo a ser transmitido no buffer
    for (int i=0; i<(2-strEbcAscii.length()); i++)
    {
      dosSaidaDeDados.writeByte(0);                         // coloca o zero do tipo de ebcdic  do arquivo a ser transmitido no buffer
    }

    dosSaidaDeDados.writeShort(shCodPage);                  // coloca a Cp de Conversão do arquivo no buffer
    dosSaidaDeDados.writeShort(shCompressao);               // coloca o tipo de compressão do arquivo no buffer
    dosSaidaDeDados.writeShort(shCriptografia);             // coloca o tipo de criptografia do arquivo no buffer

    dosSaidaDeDados.writeShort(shIndiceTp);                 // coloca o tipo de indice do arquivo no buffer
    dosSaidaDeDados.writeShort(shIndiceCodigo);             // coloca o código do Solicitante no buffer
    dosSaidaDeDados.writeShort(shIndiceCodRede);            // coloca o código do comum a todas as outras tabelas no buffer

    // Dates are at most 17 chars and converteData keeps their length, so each 18-byte field ends
    // in at least one zero.
    dosSaidaDeDados.writeBytes(strDataProgramada);          // coloca a data em que o arquivo foi programado para
                                                            // ser transmitido no buffer
    for (int i=0; i<(18-strDataProgramada.length()); i++)
    {
      dosSaidaDeDados.writeByte(0);                         // coloca o zero do da data programada no buffer
    }

    dosSaidaDeDados.writeBytes(strDataAtivacao);            // coloca a data em que foi solicitado  para ser
                                                            // transmitido o arquivo para o buffer
    for (int i=0; i<(18-strDataAtivacao.length()); i++)
    {
      dosSaidaDeDados.writeByte(0);                         // coloca o zero da data de ativacao no buffer
    }

    dosSaidaDeDados.writeBytes(strDataCriacao);             // coloca a data de criação do arquivo no buffer
    for (int i=0; i<(18-strDataCriacao.length()); i++)
    {
      dosSaidaDeDados.writeByte(0);                         // coloca o zero da data de criacao no buffer
    }

    dosSaidaDeDados.writeShort(shNivelRestricao);           // coloca o tipo de restrição do arquivo a ser
                                                            // transmitido no buffer
    dosSaidaDeDados.writeShort(shPermanencia);              // coloca o tempo de permanencia do arquivo a ser
                                                            // transmitido
    dosSaidaDeDados.writeShort(shPrioridade);               // coloca a prioridade para transmissao do arquivo no buffer

    if (strComentario.length()==0)
    {
      for (int i=0; i<21; i++)
      {
        dosSaidaDeDados.writeByte(0);                       // coloca o zero do comentário no buffer
      }
    }
    else
    {
      dosSaidaDeDados.writeBytes(strComentario);            // coloca o comentario
    for (int i=0; i<(21-strComentario.length()); i++)
      {
        dosSaidaDeDados.writeByte(0);                       // coloca o zero do comentario no buffer
      }
    }

//Colocando o Nome do Programa Extrator no Buffer de Saída
    dosSaidaDeDados.writeBytes(strPgmExtrator);             // coloca o nome do programa extrator no buffer
    // With no extractor both strings are empty, and the fields go out as 9 and 4 zeros.
    for (int i=0; i<(9-strPgmExtrator.length()); i++)
    {
      dosSaidaDeDados.writeByte(0);                         // coloca o zero do nome do programa extrator no buffer
    }
//Colocando a Extensao do Programa Extrator no Buffer de Saída
    dosSaidaDeDados.writeBytes(strExtPgmExtrator);          // coloca a extensao do programa extrator no buffer
    for (int i=0; i<(4-strExtPgmExtrator.length()); i++)
    {
      dosSaidaDeDados.writeByte(0);                         // coloca o zero da extensao do programa extrator no buffer
    }

       dosSaidaDeDados.flush(); // envia toda a mensagem gravada para o byte array
       byte[] byDados  = baosGravarDados.toByteArray();

//---------------------------------------------------------------------------------------------------
//
// Enviando o conteúdo de byDados para o ServisdReq através do socket.
         osSaida.write(byDados, 0, byDados.length);

//-----------------------------------------------------------------------------------------------------------------
// TEMOS QUE LER AGORA!!!
//-----------------------------------------------------------------------------------------------------------------
// Resposta do ISDsvReq
        sComunicacao.setSoTimeout(iTimeoutRESP);
// Lendo Tamanho da Resposta do Servidor
        int iRespTamanhoProc = disEntradaDeDados.readInt();
// Se Tamanho da Resposta Difere do Tamanho Esperado

        if (iRespTamanhoProc != 6)
        {
          fArquivo.delete();
          throw new ISDException("", "ISDTX.inserirArquivoNaFilaTransmissao", 261, 0);
      }

//===========
//Código de Retorno do Processamento
//===========
      int iCodRetProc = disEntradaDeDados.readInt();
      // The reply after the length is a 4-byte return code and a 2-byte file code (6 bytes). On a
      // nonzero code the file is deleted before the code is mapped. After success the 2-byte code
      // is read only to drain the reply.
      if (iCodRetProc != 0)
      {
        fArquivo.delete();
        if (iCodRetProc == -19)
        {
          throw new ISDException("", "ISDTX.inserirArquivoNaFilaTransmissao", -19, 0);
        }
        else if (iCodRetProc == 23)
        {
          throw new ISDException("", "ISDTX.inserirArquivoNaFilaTransmissao", 23, 0);
        }
        else
        {
          throw new ISDException("", "ISDTX.inserirArquivoNaFilaTransmissao", 36, 0);
        }
      }
// Lendo Código de Arquivo Retornado pelo ISDsvReq
      disEntradaDeDados.readShort();

//------------------------------------------------------------------------------------------------------------------
            baosGravarDados.close();
            dosSaidaDeDados.close();
            osSaida.close();
            disEntradaDeDados.close();
            isEntrada.close();

// A operação chegou ao final. Libere o flag para a próxima.
            bFlagAcionaBlocadorPadraoEx = false;
          }
          
          catch (IOException erro)
          {
              // Any socket failure removes the blocked file; the flag stays set.
              fArquivoBlocado.delete();
          throw new ISDException(erro.getMessage(), "ISDTX.inserirArquivoNaFilaTransmissao", 261, 0);
          }

          catch (NullPointerException erro)
          {
            throw new ISDException(erro.getMessage(), "ISDTX.inserirArquivoNaFilaTransmissao", 36, 0);
          }
          catch (SecurityException erro)
          {
            throw new ISDException(erro.getMessage(), "ISDTX.inserirArquivoNaFilaTransmissao", 36, 0);
          }
          finally
          {
            // Runs on every path, including the early throws made after the socket was opened.
            try{if (sComunicacao != null) sComunicacao.close();}
            catch(IOException erro){}
          }
  }
}
//End of ISDTX
//===========================================================================================================
