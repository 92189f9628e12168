/*
 * STAND-IN, nao e o produto: substitui os servidores ISD que nao se tem aqui. Escuta so no loopback,
 * com as portas, servicos, nomes e pastas de stubs/isdstub.properties:
 *  - o distribuidor, que indica este servidor ISD para os servicos que ele serve;
 *  - o servidor ISD (INS/CICS e PA/IMS), cuja transacao do mainframe e um eco do que recebe,
 *    mais a transacao de seguranca do PA (ConexaoISD);
 *  - o servidor de requisicoes ISDSVREQ, para ISDTX e ISDSEG (ServidorRequisicoes).
 * Inicio: java -cp target/classes:target/test-classes isdstub.ServidoresISD [stubs/isdstub.properties]
 */
package isdstub;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public class ServidoresISD {

	public static final String CONFIGURACAO = "stubs/isdstub.properties";

	static final java.util.Properties cfg = new java.util.Properties();

	private static boolean iniciado;

	interface Atendimento {
		void atender(Socket socket) throws IOException;
	}

	public static void main(String[] args) throws Exception {
		iniciar(args.length > 0 ? args[0] : CONFIGURACAO);
		System.out.println("Stand-in ISD em " + cfg.getProperty("host") + ": distribuidor " + inteiro("portaDistribuidor")
				+ ", servidor ISD " + inteiro("portaServidorISD") + ", requisicoes " + inteiro("portaSQL") + "/" + inteiro("portaDIV"));
		Thread.currentThread().join();
	}

	/** Sobe os servidores uma vez por JVM. */
	public static synchronized void iniciar(String arquivo) throws IOException {
		if (iniciado)
			return;
		try (InputStream entrada = new FileInputStream(arquivo)) {
			cfg.load(entrada);
		}
		new java.io.File(cfg.getProperty("diretorioTransmissao")).mkdirs();
		new java.io.File(cfg.getProperty("diretorioRecepcao")).mkdirs();
		escutar(inteiro("portaDistribuidor"), ServidoresISD::distribuidor);
		escutar(inteiro("portaServidorISD"), socket -> new ConexaoISD(socket).atender());
		escutar(inteiro("portaSQL"), ServidorRequisicoes::atender);
		escutar(inteiro("portaDIV"), ServidorRequisicoes::atender);
		iniciado = true;
	}

	public static String configuracao(String chave) {
		return cfg.getProperty(chave);
	}

	static int inteiro(String chave) {
		return Integer.parseInt(cfg.getProperty(chave).trim());
	}

	static List<Integer> servicos(String chave) {
		return Arrays.stream(cfg.getProperty(chave).split(",")).map(s -> Integer.valueOf(s.trim())).toList();
	}

	static boolean servido(int servico) {
		return servicos("servicosCICS").contains(servico) || servicos("servicosIMS").contains(servico);
	}

	private static void escutar(int porta, Atendimento atendimento) throws IOException {
		ServerSocket servidor = new ServerSocket(porta, 50, InetAddress.getByName(cfg.getProperty("host")));
		iniciarThread(() -> {
			while (true) {
				Socket socket = servidor.accept();
				iniciarThread(() -> {
					try (socket) {
						atendimento.atender(socket);
					} catch (EOFException | SocketException fimDaConexao) {
						// o cliente fechou a conexao
					}
				});
			}
		});
	}

	interface Tarefa {
		void executar() throws IOException;
	}

	private static void iniciarThread(Tarefa tarefa) {
		Thread thread = new Thread(() -> {
			try {
				tarefa.executar();
			} catch (IOException erro) {
				erro.printStackTrace();
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	/** Distribuidor: um registro de 276 bytes de pedido, a mesma forma na resposta. */
	private static void distribuidor(Socket socket) throws IOException {
		DataInputStream entrada = new DataInputStream(socket.getInputStream());
		byte[] pedido = new byte[entrada.readInt()];
		entrada.readFully(pedido);
		ByteBuffer registro = ByteBuffer.wrap(pedido);
		int categoria = registro.getInt(4);
		boolean achou = false;
		for (int servico = 1; servico <= 32; servico++)
			achou |= (categoria & (1 << (servico - 1))) != 0 && servido(servico);
		registro.putShort(0, (short) (achou ? 0 : 41));
		registro.putInt(12, achou ? ByteBuffer.wrap(InetAddress.getByName(cfg.getProperty("host")).getAddress()).getInt() : 0);
		registro.putShort(16, (short) (achou ? inteiro("portaServidorISD") : 0));
		registro.putShort(18, (short) 0);
		DataOutputStream saida = new DataOutputStream(socket.getOutputStream());
		saida.writeInt(pedido.length);
		saida.write(pedido);
		saida.flush();
	}
}
