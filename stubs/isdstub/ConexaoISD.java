/*
 * STAND-IN do servidor ISD (parte de ServidoresISD): uma conexao de cliente, com o mainframe por tras
 * reduzido a um eco. INS devolve os dados recebidos; PA devolve o texto recebido em paginas de
 * tamanhoBlocoPA bytes, com area de reinicio para o que falta; a transacao de seguranca confere
 * usuario e senha de stubs/isdstub.properties e emite assinaturas.
 */
package isdstub;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ConexaoISD {

	static final Charset EBCDIC = Charset.forName("Cp037");

	/** Texto do ultimo S_TRANSMITE recebido, como chegou. */
	public static volatile byte[] ultimoTexto;

	/** Texto do ultimo S_CONECTA e quantos S_INFO vieram antes dele na mesma conexao. */
	public static volatile byte[] ultimoConecta;
	public static volatile int infosAntesDoConecta;

	private static final AtomicInteger proximoBconn = new AtomicInteger();

	/** Assinaturas emitidas e o instante em que expiram. */
	private static final Map<String, Long> assinaturas = new ConcurrentHashMap<>();

	private static final SecureRandom aleatorio = new SecureRandom();

	private final DataInputStream entrada;
	private final DataOutputStream saida;
	private int bconn;
	private String transacao = "";
	private int infos;

	ConexaoISD(Socket socket) throws IOException {
		entrada = new DataInputStream(socket.getInputStream());
		saida = new DataOutputStream(socket.getOutputStream());
	}

	void atender() throws IOException {
		while (true) {
			byte[] mensagem = new byte[entrada.readInt()];
			entrada.readFully(mensagem);
			ByteBuffer cabecalho = ByteBuffer.wrap(mensagem);
			int solicitacao = cabecalho.get() & 0xFF, servico = cabecalho.get();
			byte[] texto = Arrays.copyOfRange(mensagem, 10, 10 + cabecalho.getInt(6));
			switch (solicitacao) {
				case 0x02 -> {
					infos++;
					enviar(0x82, servico, 0, info());
				}
				case 0x01 -> conectar(servico, texto);
				case 0x03 -> transmitir(servico, texto);
				case 0x06 -> status(servico, texto);
				default -> {
					return;
				}
			}
		}
	}

	private void enviar(int solicitacao, int servico, int retorno, byte[] texto) throws IOException {
		saida.writeInt(10 + texto.length);
		saida.writeByte(solicitacao);
		saida.writeByte(servico);
		saida.writeInt(retorno);
		saida.writeInt(texto.length);
		saida.write(texto);
		saida.flush();
	}

	private static int cfg(String chave) {
		return ServidoresISD.inteiro(chave);
	}

	private static String ascii(byte[] texto, int inicio, int tamanho) {
		return new String(texto, inicio, tamanho, StandardCharsets.US_ASCII).replace("\0", "");
	}

	private static boolean localizacaoAlheia(String localizacao) {
		return !localizacao.isEmpty() && !localizacao.equals(ServidoresISD.cfg.getProperty("localizacao"));
	}

	private static byte[] info() {
		ByteBuffer info = timeouts(ByteBuffer.allocate(63));
		info.putInt(cfg("tamMaxMensagem")).put((byte) 0).putInt(0).put((byte) 0).put((byte) 0).putInt(0).putShort((short) 0);
		info.put((byte) 'S').put((byte) 0);
		info.put(String.format("%-32.32s", ServidoresISD.cfg.getProperty("nomeServidor")).getBytes(StandardCharsets.US_ASCII));
		return info.array();
	}

	private static ByteBuffer timeouts(ByteBuffer resposta) {
		return resposta.putInt(cfg("timeoutHost")).putInt(cfg("timeoutConfirmacao")).putInt(cfg("timeoutRede"));
	}

	/** S_CONECTA: remApl em 110 e localizacao em 118 do texto de 128 bytes. */
	private void conectar(int servico, byte[] texto) throws IOException {
		ultimoConecta = texto;
		infosAntesDoConecta = infos;
		if (localizacaoAlheia(ascii(texto, 118, 8))) {
			enviar(0x81, servico, 47, new byte[0]);
			return;
		}
		bconn = proximoBconn.incrementAndGet();
		transacao = ascii(texto, 110, 8);
		enviar(0x81, servico, 0, timeouts(ByteBuffer.allocate(25).putInt(0).putInt(bconn).putInt(0).put((byte) 1)).array());
	}

	private void status(int servico, byte[] texto) throws IOException {
		if (localizacaoAlheia(ascii(texto, 0, 8))) {
			enviar(0x86, servico, 47, new byte[0]);
			return;
		}
		byte ativo = (byte) (ServidoresISD.servido(servico) ? 1 : 0);
		enviar(0x86, servico, 0, servico < 3 ? new byte[] {ativo, 0, 0, 0, ativo, ativo} : new byte[] {ativo, 0, 0, ativo});
	}

	private void transmitir(int servico, byte[] texto) throws IOException {
		ultimoTexto = texto;
		enviar(0x83, servico, 0, timeouts(ByteBuffer.allocate(25).putInt(bconn).putInt(0).putInt(0).put((byte) 0)).array());
		enviar(0xF3, servico, 0, ByteBuffer.allocate(12).putInt(bconn).putInt(0).putInt(0).array());
		boolean cics = ServidoresISD.servicos("servicosCICS").contains(servico);
		enviar(0xF4, servico, 0, cics ? respostaINS(texto) : respostaPA(texto));
	}

	/** INS: eco dos dados; no roteador CICS (transacao que nao e a conectada) com o trecho do roteador. */
	private byte[] respostaINS(byte[] texto) throws IOException {
		boolean roteador = !new String(texto, 14, 4, EBCDIC).equals(transacao);
		int inicioDados = roteador ? 45 : 31;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream resposta = new DataOutputStream(bytes);
		resposta.writeInt(bconn);
		resposta.writeInt(0);
		resposta.writeInt(0);
		resposta.write(texto, 14, 7);
		resposta.writeInt(bconn);
		resposta.writeInt(0);
		resposta.writeByte(texto[29]);
		resposta.writeByte(0xF0);
		if (roteador) {
			resposta.writeByte(0);
			resposta.write(texto, 32, 13);
		}
		resposta.write(texto, inicioDados, texto.length - inicioDados);
		return bytes.toByteArray();
	}

	/** PA: le HS, AC e TXT conforme o compMsg do HTX e responde com um bloco. */
	private byte[] respostaPA(byte[] texto) throws IOException {
		ByteBuffer pedido = ByteBuffer.wrap(texto);
		int compMsg = texto[26];
		int posicao = 82;
		byte[] assinatura = null, area = null, dados = new byte[0];
		if ((compMsg & 0x20) != 0) {
			assinatura = Arrays.copyOfRange(texto, posicao + 4, posicao + 34);
			posicao += 34;
		}
		if ((compMsg & 0x10) != 0) {
			area = Arrays.copyOfRange(texto, posicao + 2, posicao + pedido.getShort(posicao));
			posicao += area.length + 2;
		}
		if ((compMsg & 0x08) != 0)
			dados = Arrays.copyOfRange(texto, posicao + 2, posicao + pedido.getShort(posicao));
		if (transacao.equals(ServidoresISD.cfg.getProperty("transacaoSeguranca")))
			return seguranca(texto, new String(dados, EBCDIC));
		Long expira = assinatura == null ? null : assinaturas.get(new String(assinatura, StandardCharsets.ISO_8859_1));
		if (assinatura != null && (expira == null || expira < System.currentTimeMillis()))
			return blocoPA(texto, 55, null, null, new byte[0]);
		byte[] fonte = area != null ? area : dados;
		int pagina = Math.min(fonte.length, cfg("tamanhoBlocoPA"));
		byte[] resto = pagina < fonte.length ? Arrays.copyOfRange(fonte, pagina, fonte.length) : null;
		byte[] hs = null;
		if (assinatura != null) {
			hs = ByteBuffer.allocate(34).put((byte) 34).put((byte) 1).put((byte) 0)
					.put((byte) ((expira - System.currentTimeMillis()) / 60000)).put(assinatura).array();
		}
		return blocoPA(texto, 0, hs, resto, Arrays.copyOf(fonte, pagina));
	}

	/** Transacao de seguranca: pedido VRS003, resposta mensagem(82) + 2 + validade(1) + assinatura(30). */
	private byte[] seguranca(byte[] texto, String pedido) throws IOException {
		String usuario = pedido.substring(6, 13).trim(), senha = pedido.substring(13, 21).trim();
		String novaSenha = pedido.substring(21, 29).trim(), confirmacao = pedido.substring(29, 37).trim();
		String senhaGuardada = ServidoresISD.cfg.getProperty("usuario." + usuario);
		int codigo = 0;
		String mensagem = "000 ACESSO AUTORIZADO";
		if (senhaGuardada == null) {
			codigo = 2;
			mensagem = "002 USUARIO NAO CADASTRADO";
		} else if (!senhaGuardada.equals(senha)) {
			codigo = 1;
			mensagem = "001 SENHA INVALIDA";
		} else if (!novaSenha.equals(confirmacao)) {
			codigo = 3;
			mensagem = "003 NOVA SENHA DIFERENTE DA CONFIRMACAO";
		} else if (!novaSenha.isEmpty()) {
			ServidoresISD.cfg.setProperty("usuario." + usuario, novaSenha);
			mensagem = "009 SENHA ALTERADA";
		}
		byte[] resposta = new byte[115];
		Arrays.fill(resposta, 0, 82, (byte) 0x40);
		byte[] textoMensagem = mensagem.getBytes(EBCDIC);
		System.arraycopy(textoMensagem, 0, resposta, 0, textoMensagem.length);
		if (codigo == 0) {
			byte[] assinatura = new byte[30];
			for (int i = 0; i < assinatura.length; i++)
				assinatura[i] = (byte) ('A' + aleatorio.nextInt(26));
			assinaturas.put(new String(assinatura, StandardCharsets.ISO_8859_1),
					System.currentTimeMillis() + cfg("validadeAssinatura") * 60000L);
			resposta[84] = (byte) cfg("validadeAssinatura");
			System.arraycopy(assinatura, 0, resposta, 85, 30);
		}
		return blocoPA(texto, codigo, null, null, resposta);
	}

	/** Bloco 0xF4: controle(12) + HTX(48) + HA(20) [+ HS(34)] [+ AC] [+ TXT]; ultimo bloco sem AC. */
	private byte[] blocoPA(byte[] pedido, int codigoRetorno, byte[] hs, byte[] area, byte[] dados) throws IOException {
		int compMsg = 0xC0 | (hs != null ? 0x20 : 0) | (area != null ? 0x10 : 0) | (dados.length > 0 ? 0x08 : 0);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream bloco = new DataOutputStream(bytes);
		bloco.writeInt(bconn);
		bloco.writeInt(0);
		bloco.write(pedido, 8, 4);
		bloco.write(pedido, 14, 9);
		bloco.writeByte(0xF1);
		bloco.writeShort(0);
		bloco.writeByte(compMsg);
		bloco.write(new byte[26]);
		bloco.writeByte(0xF1);
		bloco.write(new byte[] {'S', 0});
		bloco.writeByte(area != null ? 0xF3 : 0xF1);
		bloco.write("001".getBytes(EBCDIC));
		bloco.write(new byte[2]);
		bloco.writeByte(0xF0);
		bloco.writeByte(0);
		bloco.write(String.format("%02d", codigoRetorno).getBytes(EBCDIC));
		bloco.writeByte('S');
		bloco.write(String.format("%-8.8s", transacao).getBytes(EBCDIC));
		bloco.write(new byte[7]);
		if (hs != null)
			bloco.write(hs);
		if (area != null) {
			bloco.writeShort(area.length + 2);
			bloco.write(area);
		}
		if (dados.length > 0) {
			bloco.writeShort(dados.length + 2);
			bloco.write(dados);
		}
		return bytes.toByteArray();
	}
}
