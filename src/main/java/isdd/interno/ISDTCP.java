package isdd.interno;

import isdd.util.ISDException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

/**
 * Comunicação TCP/IP via socket.
 */
public class ISDTCP {

  /**
   * Tamanho inicial do buffer de recepção; o buffer cresce conforme os dados chegam.
   */
  private static final int TAMANHO_BLOCO_INICIAL = 8192;

  /**
   * Socket em uso.
   */
  private Socket m_socket;

  /**
   * Stream de entrada.
   */
  private InputStream m_isEntrada;

  /**
   * Stream de saida.
   */
  private OutputStream m_osSaida;


  /**
   * Este método realiza abertura de conexão TCP.
   *
   * @param strIP          Informe o endereço IP do servidor.
   * @param iPorta         Informe a porta do servidor na máquina remota.
   * @param timeoutConnect Timeout para a conexão.
   * @throws IOException Caso ocorra problemas no acesso ao servidor.
   */
  public ISDTCP(String strIP, int iPorta, int timeoutConnect) throws IOException {
    super();
    try {
      // Any failure, including a connect timeout, is rethrown as an IOException that carries only
      // the message text.
      m_socket = new Socket();
      m_socket.bind(null);
      m_socket.connect(new InetSocketAddress(strIP,iPorta),timeoutConnect);

      m_isEntrada = m_socket.getInputStream();
      m_osSaida = m_socket.getOutputStream();
    } catch (Exception ex) {
        throw new IOException(ex.getMessage());
    }
  }

  /**
   * Este método transmite dados através da conexão estabelecida através do
   * construtor da classe.
   *
   * @param abyMsg Informe o vetor de byte que deverá ser transmitido.
   * @throws IOException Caso ocorra problemas no acesso ao servidor.
   */
  public void transmitir(byte[] abyMsg) throws IOException {
    // Bytes go out as given; no length prefix is added here.
    m_osSaida.write(abyMsg);
  }

  /**
   * Este método recebe dados através da conexão estabelecida através do construtor
   * d classe.
   *
   * @param iTimeout Time-out (segundos) de recepção.
   * @return O método retornará um vetor de bytes com a mensagem recebida.
   * @throws ISDException Caso ocorra problemas no acesso ao servidor.
   */
  public byte[] receber(int iTimeout) throws ISDException, IOException {
    // Declaracao de variaveis
    // Armazena o tamanho da mensagem recebida
    int tamanhoMsg = 0;
    // Time-out de recepcao em milisegundos
    int timeoutRecp = iTimeout * 1000;
    // Utilizada para ajustar o time-out e nao esperar mais do que o configurado
    long timeFinal = 0;
    // Utilizada para ajustar o time-out
    long timeInicial = System.currentTimeMillis();

    // Obtem o tamanho da mensagem a ser recebida
    tamanhoMsg = obtemTamanho(timeoutRecp);

    // Ajusta o time-out
    timeFinal = System.currentTimeMillis();
    // One budget in seconds covers both the length and the body. With 5 s and 1200 ms spent on the
    // length, 3800 ms remain for the body.
    timeoutRecp = (int) (timeoutRecp - (timeFinal - timeInicial));
    // Se nao possui time-ou para tentar obter a mensagem, retorna erro
    if (timeoutRecp < 1)
      throw new ISDException("", "ISDTCP - receber", 256, 0);

    // Obtem a mensagem
    return obtemMensagem(tamanhoMsg, timeoutRecp);
  }

  /**
   * Este método retorna o tamanho da mensagem contida dentro da stream de entrada.
   *
   * @param timeout Time-out (milisegundos) de recepção.
   * @return O método retornará o tamanho da mensagem recebida em bytes.
   * @throws ISDException Caso ocorra problemas no acesso ao servidor.
   */
  private int obtemTamanho(int timeout) throws InterruptedIOException,
                                               IOException, ISDException {
    // Armazena o tamanho da mensagem a ser transmitida
    int tamanhoMsg = 4;
    // Armazena o tamanho parcial da mensagem lida
    int nroBytesLidos = 0;
    // Armazena os dados do tamanho
    byte[] tamanho = new byte[tamanhoMsg];
    // Posicao de leitura no buffer
    int posicao = 0;
    // Time-out de recepcao variavel
    int timeoutRecp = timeout;
    // Utilizada para ajustar o time-out
    long timeFinal = 0;
    // Utilizada para ajustar o time-out
    long timeInicial = 0;

    do {
      // Busca 4 bytes correspondentes ao tamanho da mensagem buffer
      if (posicao >= tamanhoMsg) {
        // Big-endian 4-byte length: bytes 00 00 01 00 give 256. Values with the top bit set come
        // out negative and are rejected along with zero.
        tamanhoMsg =
            ((tamanho[0] & 0xFF) << 24) | ((tamanho[1] & 0xFF) << 16) |
            ((tamanho[2] & 0xFF) << 8) | (tamanho[3] & 0xFF);
        // Verifica se obteve sucesso
        if (tamanhoMsg < 1)
          throw new ISDException("", "ISDTCP - obtemTamanho (3)", 266, 0);
        return tamanhoMsg;
      } else {
        // Ajusta o time-out
        m_socket.setSoTimeout(timeoutRecp);
        // Aloca tempo inicial, obtem tamanho parcial da mensagem recebida da rede
        timeInicial = System.currentTimeMillis();
        // Obtem parte da mensagem
        nroBytesLidos = m_isEntrada.read(tamanho, posicao, tamanhoMsg - posicao);
        // Verifica o sucesso da leitura
        if (nroBytesLidos < 1)
          throw new ISDException("", "ISDTCP - obtemTamanho (1)", 256, 0);
        // Armazena o tamanho da mensagem parcial lida
        posicao = posicao + nroBytesLidos;
        // Obtem o tempo final
        timeFinal = System.currentTimeMillis();
        // Atualiza o time-out
        timeoutRecp = (int) (timeoutRecp - (timeFinal - timeInicial));
      }
    } while (timeoutRecp >= 1 || posicao >= tamanhoMsg);// Tanto tempo quanto possuir disponiveis para
    // tentar obter a mensagem

    // Caso nao tenha obtido a mensagem, retornar erro
    throw new ISDException("", "ISDTCP - obtemTamanho (2)", 256, 0);
  }

  /**
   * Este método recebe a mensagem através da stream de entrada.
   *
   * @param tamanhoMsg Tamanho da mensagem a ser lida.
   * @param timeout    Time-out (milisegundos) de recepção.
   * @return Este método realiza o preenchimento do buffer de dados com a mensagem
   *         recebida.
   * @throws ISDException Caso ocorra problemas no acesso ao servidor.
   */
  private byte[] obtemMensagem(int tamanhoMsg, int timeout) throws IOException,
      ISDException {
    // Armazena o tamanho parcial da mensagem lida
    int nroBytesLidos = 0;
    // Posicao de leitura no buffer
    int posicao = 0;
    // Time-out de recepcao variavel
    int timeoutRecp = timeout;
    // Utilizada para ajustar o time-out
    long timeFinal = 0;
    // Utilizada para ajustar o time-out
    long timeInicial = 0;
    // Buffer de dados para receber a mensagem
    byte[] bufferMsg;
    try {
      // The initial buffer is capped at 8192 bytes so a large declared length does not allocate
      // everything up front. Allocation failures such as OutOfMemoryError become code 21.
      bufferMsg = new byte[Math.min(tamanhoMsg, TAMANHO_BLOCO_INICIAL)];
    } catch (Throwable e) {
      throw new ISDException(e.toString() + " " + e.getMessage(), "ISDTCP - receber",
                             21, 0);
    }

    // Recebe a mensagem completa
    try {
      do {
        // Se ja preencheu o buffer retorna a mensagem
        if (posicao >= tamanhoMsg)
          return bufferMsg;
        else {
          // Amplia o buffer conforme os dados sao recebidos
          if (posicao >= bufferMsg.length)
            bufferMsg = ampliaBuffer(bufferMsg, tamanhoMsg);
          // Ajusta o time-out
          m_socket.setSoTimeout(timeoutRecp);
          // Aloca tempo inicial, obtem tamanho parcial da mensagem recebida da rede
          timeInicial = System.currentTimeMillis();
          // Obtem parte da mensagem
          nroBytesLidos = m_isEntrada.read(bufferMsg, posicao, bufferMsg.length - posicao);
          // Verifica o sucesso da leitura
          if (nroBytesLidos < 1)
            throw new ISDException("", "ISDTCP - obtemMensagem (1)", 18, 0);

          // Armazena o tamanho da mensagem parcial lida
          posicao = posicao + nroBytesLidos;
          // Obtem o tempo final
          timeFinal = System.currentTimeMillis();
          // Atualiza o time-out
          timeoutRecp = (int) (timeoutRecp - (timeFinal - timeInicial));
        }
      } while (timeoutRecp >= 1 || posicao >= tamanhoMsg); // Tanto tempo quanto possuir disponiveis
      // para tentar obter a mensagem
    } catch (InterruptedIOException ex) {
      // Unlike obtemTamanho, a read timeout here is converted to ISDException code 18.
      throw new ISDException(ex.getMessage(), "ISDTCP - obtemMensagem (3)", 18, 0);
    }

    // Caso nao tenha obtido a mensagem, retornar erro
    throw new ISDException("", "ISDTCP - obtemMensagem (2)", 18, 0);
  }

  /**
   * Amplia o buffer de recepção, sem ultrapassar o tamanho da mensagem.
   */
  private static byte[] ampliaBuffer(byte[] buffer, int tamanhoMsg) throws ISDException {
    // The long multiplication keeps the doubling from overflowing int before the cap is applied.
    int novoTamanho = (int) Math.min((long) buffer.length * 2, tamanhoMsg);
    try {
      return Arrays.copyOf(buffer, novoTamanho);
    } catch (Throwable e) {
      throw new ISDException(e.toString() + " " + e.getMessage(), "ISDTCP - receber",
                             21, 0);
    }
  }

  /**
   * Este método verifica a quantidade de dados a serem lidos na stream de entrada.
   *
   * @return Número inteiro identificando a quantidade de dados disponíveis para leitura.
   */
  public int verificarDadosDisponiveis() throws IOException {
    // Counts only what can be read without blocking; 0 does not mean the peer has finished
    // sending.
    return m_isEntrada.available();
  }

  /**
   * Este método desconecta o socket, encerrando operações.
   */
  public void desconectar() {
    try {
      // Each close has its own try block, so a failure on a stream does not skip closing the
      // socket.
      m_isEntrada.close();
    } catch (IOException ex) {
    }
    try {
      m_osSaida.close();
    } catch (IOException ex) {}
    try {
      m_socket.close();
    } catch (IOException ex) {}
  }

}
