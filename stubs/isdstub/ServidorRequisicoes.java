/*
 * STAND-IN do servidor de requisicoes ISDSVREQ (parte de ServidoresISD), nas portas PortSQL e PortDIV:
 * ISDTX (nome unico, insercao na fila de transmissao e consultas das filas de TX e RX, sobre as pastas
 * de stubs/isdstub.properties) e ISDSEG (validacao de conta com a senha embaralhada como
 * isdd.seguranca.ISDGerarSenha faz, e data e hora deste relogio).
 */
package isdstub;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class ServidorRequisicoes {

	/** Fila de transmissao: nome.ext original -> pedido de insercao (todos os campos enviados). */
	static final Map<String, byte[]> filaTransmissao = new ConcurrentHashMap<>();

	private static final Set<String> nomesEmitidos = ConcurrentHashMap.newKeySet();

	static void atender(Socket socket) throws IOException {
		DataInputStream entrada = new DataInputStream(socket.getInputStream());
		DataOutputStream saida = new DataOutputStream(socket.getOutputStream());
		saida.writeInt(2);
		saida.writeShort(1);
		saida.flush();
		byte[] pedido = new byte[entrada.readInt()];
		byte[] servico = new byte[8];
		entrada.readFully(servico);
		entrada.readFully(pedido);
		ByteBuffer campos = ByteBuffer.wrap(pedido);
		String requisicao = texto(servico, 0, 8) + campos.getShort();
		int codigoRetorno = 0;
		byte[] resposta;
		switch (requisicao) {
			case "ISDTX29" -> resposta = Arrays.copyOf(nomeUnico((char) pedido[2]).getBytes(StandardCharsets.US_ASCII), 9);
			case "ISDTX1" -> {
				File blocado = new File(pasta("diretorioTransmissao"), nomeExt(pedido, 21, 30));
				boolean valido = blocado.isFile() && blocado.length() == campos.getInt(2);
				if (valido)
					filaTransmissao.put(nomeExt(pedido, 8, 17), pedido);
				codigoRetorno = valido ? 0 : 1;
				resposta = ByteBuffer.allocate(2).putShort((short) filaTransmissao.size()).array();
			}
			case "ISDTX2" -> {
				boolean naFila = filaTransmissao.containsKey(nomeExt(pedido, 2, 11));
				codigoRetorno = naFila ? 0 : 1;
				resposta = naFila ? new byte[] {'1', 0, '0', 0} : new byte[4];
			}
			case "ISDTX3" -> {
				boolean recebido = new File(pasta("diretorioRecepcao"), nomeExt(pedido, 2, 11)).isFile();
				codigoRetorno = recebido ? 0 : 1;
				resposta = recebido ? new byte[] {'1', 0} : new byte[2];
			}
			case "ISDSEG3" -> {
				int conta = campos.getInt(2);
				String[] cadastro = ServidoresISD.cfg.getProperty("contaSEG." + conta, "").split(",");
				boolean valida = cadastro.length == 2 && Arrays.equals(embaralhar(String.format("%07d", conta), cadastro[0]),
						Arrays.copyOfRange(pedido, 6, 19));
				codigoRetorno = valida ? 0 : 1;
				resposta = new byte[] {(byte) (valida ? Integer.parseInt(cadastro[1].trim()) : 0)};
			}
			case "ISDSEG4" -> resposta = dataHora();
			default -> {
				codigoRetorno = 36;
				resposta = new byte[0];
			}
		}
		saida.writeInt(4 + resposta.length);
		saida.writeInt(codigoRetorno);
		saida.write(resposta);
		saida.flush();
	}

	private static String texto(byte[] bytes, int inicio, int fim) {
		return new String(bytes, inicio, fim - inicio, StandardCharsets.US_ASCII).replace("\0", "");
	}

	/** Nome (9 bytes) e extensao (4 bytes), terminados em zero, a partir de inicioNome e inicioExt. */
	private static String nomeExt(byte[] pedido, int inicioNome, int inicioExt) {
		String ext = texto(pedido, inicioExt, inicioExt + 4);
		return texto(pedido, inicioNome, inicioNome + 9) + (ext.isEmpty() ? "" : "." + ext);
	}

	private static File pasta(String chave) {
		return new File(ServidoresISD.cfg.getProperty(chave));
	}

	/** Nome de ate 8 caracteres, comecando pelo tipo pedido, que a pasta de transmissao ainda nao tem. */
	private static String nomeUnico(char tipo) {
		for (int numero = 1;; numero++) {
			String nome = tipo + String.format("%07d", numero);
			if (new File(pasta("diretorioTransmissao"), nome + ".BLO").exists() || !nomesEmitidos.add(nome))
				continue;
			return nome;
		}
	}

	private static byte[] embaralhar(String conta, String senha) throws IOException {
		byte[] embaralhada = new byte[13];
		try {
			Constructor<?> construtor = Class.forName("isdd.seguranca.ISDGerarSenha").getDeclaredConstructor();
			construtor.setAccessible(true);
			Method gerar = construtor.getDeclaringClass().getDeclaredMethod("gerarSenha", byte[].class, byte[].class, byte[].class);
			gerar.setAccessible(true);
			gerar.invoke(construtor.newInstance(), conta.getBytes(), String.format("%6s", senha).replace(' ', '0').getBytes(), embaralhada);
		} catch (ReflectiveOperationException erro) {
			throw new IOException(erro);
		}
		return embaralhada;
	}

	/** identRede(2), ano, mes, diaSemana, dia, hora, minuto, segundo, status, fuso(4), diferenca(int). */
	private static byte[] dataHora() {
		ZonedDateTime agora = ZonedDateTime.now();
		ByteBuffer resposta = ByteBuffer.allocate(26).put((byte) '1').put((byte) 0);
		int[] campos = {agora.getYear(), agora.getMonthValue(), agora.getDayOfWeek().getValue() % 7, agora.getDayOfMonth(),
				agora.getHour(), agora.getMinute(), agora.getSecond(), 0};
		for (int campo : campos)
			resposta.putShort((short) campo);
		String fuso = String.format("%-3.3s", agora.getZone().getId());
		return resposta.put(Arrays.copyOf(fuso.getBytes(StandardCharsets.US_ASCII), 4))
				.putInt(agora.getOffset().getTotalSeconds() / 60).array();
	}
}
