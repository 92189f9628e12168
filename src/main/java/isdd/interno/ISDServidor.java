package isdd.interno;

import isdd.util.Distribuidor;
import isdd.util.ISDException;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Resolves the ISD server address and port when constructed. A distributor is asked when one is
 * configured; otherwise, or after any failure, the fixed default from the configuration is used.
 */
public class ISDServidor {
    private int intIp = 0;
    private short shtPorta = 0;
    private int intTimeout;

    public ISDServidor(int iServico) throws ISDException {
	// Declaracao de variaveis localizadas em nivel de metodo
	// buffer utilizado nas comunicacoes de leitura e gravacao no socket
	int tamanhoBuffer = 256;
	// tamanho da mensagem a ser transmitida ao distribuidor
	int tamanhoRegistro = 276;
	// Contem a resposta do distribuidor
	byte[] byMsg = new byte[tamanhoBuffer];
	// Instancia metodo de configuracao
	ISDApi objIsdapi = new ISDApi();
	// conexao socket com distribuidor
	Socket sComunicacao = null;
	// Stream para leitura de dados de socket
	InputStream isEntrada = null;
	// Apoio para leitura de dados de socket
	DataInputStream disEntradaDeDados = null;
	// Stream para gravacao de dados em socket
	OutputStream osSaida = null;
	// Apoio para gravacao de dados em socket
	DataOutputStream dosSaidaDeDados = null;
	ByteArrayOutputStream baosGravarDados = null;
	// Contador de distribuidor para nao tentar repetidamente acessar o
	// mesmo distribuidor
	short contDistr = 0;
	// Mensagem e codigo do erro
	String msgErro = "";
	// Starts nonzero so that the default fallback at the end runs if no distributor is ever
	// reached.
	int codErro = 1;

	// Le os parametros para a comunicacao com o distribuidor
	// Faz leitura das configuracoes do sistema
	objIsdapi.leArqConfiguracao();
	// Obtem endereco IP do distribuidor, 1o e 2o servidores
	String strIpDistr1 = objIsdapi.getIPDistr1().trim();
	String strIpDistr2 = objIsdapi.getIPDistr2().trim();
	// Porta do distribuidor
	int intPortDistr = objIsdapi.getPORT_CLIENT_ISDDISTR();
	// Tempo de espera pela resposta do distribuidor
	intTimeout = objIsdapi.getTimeoutNetDefault() * 1000;
	// Se IP_DISTR1 nao estah configurado utiliza o endereco IP e porta
	// fixados no arquivo de configuracao
	if (strIpDistr1.length() == 0) {
	    // Descobre o endereco IP do servidor
	    ISDIPAddress objIP = new ISDIPAddress(objIsdapi.getIPISDSERV_DEFAULT());
	    intIp = objIP.getiIP();
	    // Porta de comunicacao com o servidor ISD
	    shtPorta = (short) objIsdapi.getPORT_ISDSERV_DEFAULT();
	    // Returning here skips the distributors entirely and never looks at strIpDistr2;
	    // intTimeout is already set.
	    return;
	}

	// instancia classe que gerencia qual distribuidor estah sendo utilizado
	// o primeiro parametro eh endereco IP do distribuidor 1
	// o segundo parametro eh endereco IP do distribuidor 2
	// o terceiro parametro eh a porta utilizada para comunicacao com o
	// distribuidor
	Distribuidor distribuidor = Distribuidor.getInstance(strIpDistr1, strIpDistr2, intPortDistr);

	// Tenta no maximo acessar o distribuidor uma vez para cada IP
	// definido
	while (contDistr < 2) {
	    // Obtem o identificador do distribuidor especificado para uso
	    int distribuidorId = distribuidor.obtemDistribuidor();
	    // Se nao encontrou servidor, finaliza
	    if (distribuidorId == 0) {
		// Setting the counter to 2 ends the loop, and codErro keeps its last value for the
		// fallback below.
		contDistr = 2;
	    } else {
		// Flag indicador de erro detectado
		codErro = 0;
		// Nome do host a ser utilizado
		String strIpDistr;
		if (distribuidorId == Distribuidor.DISTRIBUIDOR1) {
		    strIpDistr = strIpDistr1;
			} else {
		    strIpDistr = strIpDistr2;
		}
		// Conecta-se ao socket do distribuidor
		try {
		    sComunicacao = new Socket();
		    // bind(null) picks an ephemeral local address and port, so connect can apply its own
		    // timeout.
		    sComunicacao.bind(null);

		    sComunicacao.connect(new InetSocketAddress(strIpDistr, intPortDistr),objIsdapi.getTimeoutConnect());
		} catch (Exception e) {
		    try {
			// Close failures are swallowed, including a null socket; the failed distributor is
			// reported and the loop moves on to the next one.
			sComunicacao.close();
		    } catch (Exception ex) {
		    }
		    // Registra que o servidor tentado esta com problemas
		    distribuidor.trataErroDistribuidor(distribuidorId);
		    msgErro = "descritivo da mensagem do distribuidor";
		    codErro = 41;
		    contDistr++;
		    continue;
		}
		// Tenta enviar o registro ao distribuidor
		try {
		    // Incrementa contador de distribuidores para sair do
		    // loop no maximo em 2 tentativas
		    contDistr++;
		    // Monta a mensagem para o distribuidor
		    // Obtem o buffer para envio dos dados
		    osSaida = sComunicacao.getOutputStream();
		    // Instancia classe Byte para obtencao de fluxo de dados
		    baosGravarDados = new ByteArrayOutputStream(280);
		    // Instancia classe DataOutputStream para gravacao de dados
		    dosSaidaDeDados = new DataOutputStream(baosGravarDados);
		    // Tamanho do registro, protocolo 4 bytes
		    int intLl = tamanhoRegistro;
		    // Funcao de retorno, protocolo 2 bytes
		    short shtFunRet = 1;
		    // Identificacao do distribuidor, protocolo 1 byte
		    byte bIdServidor = 1;
		    // Versao do protocolo, protocolo 1 byte
		    byte bVersao = 1;
		    // Categoria do servico solicitado, um bit por servico
		    int intCatServico = 1 << (iServico - 1);
		    // Endereco IP desejado
		    // Protocolo 4 bytes
		    int intIpDesejado = 0;
		    // Tamanho da mensagem, protocolo 2 bytes
		    short shtTamMsg = 0;

		    // Zera a mensagem
		    for (int iCont = 0; iCont < byMsg.length; iCont++)
			byMsg[iCont] = 0;

		    // Grava o registro completo no stream de saida de dados
		    dosSaidaDeDados.writeInt(intLl);
		    // Wire layout, big-endian as written by DataOutputStream: 4+2+1+1+4+4+4+2+2 header
		    // bytes plus the 256-byte message make 280. That matches the stream's initial
		    // capacity, and the length field carries 276, the bytes after it.
		    dosSaidaDeDados.writeShort(shtFunRet);
		    dosSaidaDeDados.writeByte(bIdServidor);
		    dosSaidaDeDados.writeByte(bVersao);
		    // One bit per service: iServico 1 sends 1 and iServico 3 sends 4.
		    dosSaidaDeDados.writeInt(intCatServico);
		    dosSaidaDeDados.writeInt(intIpDesejado);
		    // On the first attempt intIp and shtPorta still hold 0.
		    dosSaidaDeDados.writeInt(intIp);
		    dosSaidaDeDados.writeShort(shtPorta);
		    dosSaidaDeDados.writeShort(shtTamMsg);
		    dosSaidaDeDados.write(byMsg, 0, byMsg.length);
		    // Libera o buffer
		    dosSaidaDeDados.flush();
		    // Obtem o fluxo convertido em vetor de bytes para transmitir
		    byte[] byDados = baosGravarDados.toByteArray();
		    // Envia o registro
		    osSaida.write(byDados, 0, byDados.length);
		    // Le a resposta
		    // Obtem stream para receber resposta do servidor
		    isEntrada = sComunicacao.getInputStream();
		    // Utiliza este stream para encapsular o recebido
		    disEntradaDeDados = new DataInputStream(isEntrada);
		    // Fixa time-out de leitura
		    sComunicacao.setSoTimeout(intTimeout);
		    // Obtem os dados
		    intLl = disEntradaDeDados.readInt();
		    // The reply uses the same layout; its intIp and shtPorta are what the getters return.
		    shtFunRet = disEntradaDeDados.readShort();
		    bIdServidor = disEntradaDeDados.readByte();
		    bVersao = disEntradaDeDados.readByte();
		    intCatServico = disEntradaDeDados.readInt();
		    intIpDesejado = disEntradaDeDados.readInt();
		    intIp = disEntradaDeDados.readInt();
		    shtPorta = disEntradaDeDados.readShort();
		    shtTamMsg = disEntradaDeDados.readShort();
		    // Le a mensagem somente se couber no buffer
		    if (shtTamMsg <= byMsg.length)
			disEntradaDeDados.read(byMsg, 0, shtTamMsg);
		    else {
			// The code 36 set here is replaced below when shtFunRet is 0 or 41.
			msgErro = "descritivo da mensagem do distribuidor";
			codErro = 36;
		    }
		    // Candidato a erro de resposta
		    if ((shtFunRet != 0) && (shtFunRet != 41)) {
			msgErro = "descritivo da mensagem do distribuidor";
			codErro = 36;
		    } else {
			// Codes 0 and 41 both end the loop, but 41 stays nonzero, so the default fallback
			// below still runs.
			codErro = shtFunRet;
			// Caso nao exista erro e encontrou o servidor finaliza o loop
			contDistr = 2;
		    }
			} catch (IOException erro) {
		    msgErro = erro.getMessage();
		    // The loop goes on to the other distributor while contDistr is below 2; intIp may
		    // already hold a value read before the failure.
		    codErro = 261;
		}
		// Libera os buffers
		if (dosSaidaDeDados != null) {
		    try {
			dosSaidaDeDados.close();
		    } catch (Exception e) {
		    }
		    dosSaidaDeDados = null;
		}
		if (baosGravarDados != null) {
		    try {
			baosGravarDados.close();
		    } catch (Exception e) {
		    }
		    baosGravarDados = null;
		}
		if (osSaida != null) {
		    try {
			osSaida.close();
		    } catch (Exception e) {
		    }
		    osSaida = null;
		}
		if (disEntradaDeDados != null) {
		    try {
			disEntradaDeDados.close();
		    } catch (Exception e) {
		    }
		    disEntradaDeDados = null;
		}
		if (isEntrada != null) {
		    try {
			isEntrada.close();
		    } catch (Exception e) {
		    }
		    isEntrada = null;
		}
		if (sComunicacao != null) {
		    try {
			sComunicacao.close();
		    } catch (Exception e) {
		    }
		    sComunicacao = null;
		}
	    }
	}

	// Protecao: querendo utilizar o endereco fixo, independente dos erros
	// obtidos
	// e o mesmo estiver valido
	if (codErro != 0) {
	    // Any nonzero code falls back to the configured default. With no default configured, the
	    // last message and code are thrown.
	    if (objIsdapi.getIPISDSERV_DEFAULT().length() > 0) {
		// Descobre o endereco IP do servidor
		ISDIPAddress objIP = new ISDIPAddress(objIsdapi.getIPISDSERV_DEFAULT());
		intIp = objIP.getiIP();
		// Porta de comunicacao com o servidor ISD
		shtPorta = (short) objIsdapi.getPORT_ISDSERV_DEFAULT();
	    } else
		throw new ISDException(msgErro, "IsdServidor.IsdServidor", codErro, 0);
	}
    }

    /** Retorna a variável do Timeout */
    public int getTimeout() throws ISDException {
	// In milliseconds: the configured value times 1000.
	return intTimeout;
    }

    /** Retorna o endereço IP */
    public int getIPServISD() throws ISDException {
	return intIp;
    }

    /** Retorna a variável do porta de comunicacao */
    public short getPortServISD() throws ISDException {
	return shtPorta;
    }
}
