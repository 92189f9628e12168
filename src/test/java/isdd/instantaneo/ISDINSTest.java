/*
 * Tests the instant-transaction client (INS) against the local server that ServidoresISD.iniciar
 * starts once for the class, whose connection handler echoes the data it receives. Each test
 * builds an object with ISDINSFactory.criarObjeto, opens a connection with conectarTransacao,
 * transmits and receives, then disconnects. Some tests read what the server last got from the
 * public static fields of ConexaoISD, so they depend on that being the latest connection. Failures
 * are checked by the ISDException error code, through falhaCom.
 */
package isdd.instantaneo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import isdd.util.ISDException;
import isdd.util.ISDStatus;
import isdstub.ConexaoISD;
import isdstub.ServidoresISD;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class ISDINSTest {

	/**
	 * The payload encoded in Cp037 (EBCDIC). The same bytes are both sent and expected back,
	 * because the server only echoes them.
	 */
	static final byte[] DADOS = "014000000003963NA00000000".getBytes(java.nio.charset.Charset.forName("Cp037"));

	@BeforeAll
	static void subirStandIn() throws Exception {
		ServidoresISD.iniciar(ServidoresISD.CONFIGURACAO);
	}

	/**
	 * The call must throw an ISDException whose getCodigoErro equals codigo. No exception, or an
	 * exception of another type, fails the test.
	 */
	static void falhaCom(int codigo, Executable chamada) {
		assertEquals(codigo, assertThrows(ISDException.class, chamada).getCodigoErro());
	}

	@Test
	void transmiteERecebeOEcoComESemLocalizacao() throws Exception {
		IISDINS ins = ISDINSFactory.criarObjeto("TesteINS", 4);
		// The same cycle runs twice: once with no location (null) and once with the server's own
		// location "ISDLOCAL". Both must connect.
		for (String localizacao : new String[] {null, "ISDLOCAL"}) {
			IISDINSConexao conexao = ins.conectarTransacao("EXTR", localizacao);
			// um S_INFO e o S_CONECTA, com o terminal no nome desta maquina sem o dominio
			assertEquals(1, ConexaoISD.infosAntesDoConecta);
			// Bytes 76 to 107 of the S_CONECTA text carry the terminal name padded with NULs. The
			// NULs are removed before comparing.
			String terminal = new String(ConexaoISD.ultimoConecta, 76, 32, StandardCharsets.US_ASCII).replace("\0", "");
			// Only the host name up to the first dot counts, so "maquina.dominio" is expected as
			// "maquina".
			assertEquals(InetAddress.getLocalHost().getHostName().split("\\.")[0], terminal);
			conexao.transmitir(DADOS);
			assertArrayEquals(DADOS, conexao.receber());
			conexao.desconectarTransacao();
		}
	}

	@Test
	void roteadorCICSLevaHeaderPerifericosEDevolveOsDados() throws Exception {
		IISDINSConexao conexao = ISDINSFactory.criarObjeto("TesteINS").conectarTransacao("EXTR");
		conexao.setIdHeader("H02");
		conexao.setPerifericoRoteadorCICS("007");
		conexao.setIdPeriferico('1');
		conexao.transmitirRoteadorCICS(DADOS);
		byte[] enviado = ConexaoISD.ultimoTexto;
		// Seven bytes at offset 14 of the sent text: "IC30" followed by the header id set above.
		assertEquals("IC30H02", new String(enviado, 14, 7, "Cp037"));
		// Sixteen bytes at offset 29: the peripheral id, the router peripheral "007" padded with
		// spaces, and the transaction name.
		assertEquals("10N007      EXTR", new String(enviado, 29, 16, "Cp037"));
		ISDINSRoteadorCICS resposta = conexao.receberRoteadorCICS();
		assertArrayEquals(DADOS, resposta.getBufferRx());
		assertEquals(0, resposta.getCodRetornoTransacao());
		// A header id longer than three characters and an empty router peripheral are both
		// rejected with -21.
		falhaCom(-21, () -> conexao.setIdHeader("H0002"));
		falhaCom(-21, () -> conexao.setPerifericoRoteadorCICS(""));
		conexao.desconectarTransacao();
	}

	@Test
	void consultasDeStatusInformacaoEDadosDisponiveis() throws Exception {
		IISDINS ins = ISDINSFactory.criarObjeto("TesteINS");
		for (ISDStatus status : new ISDStatus[] {ins.consultarStatus(), ins.consultarStatus("ISDLOCAL")}) {
			assertEquals(1, status.getStatusLinha());
			assertEquals(1, status.getStatusServico());
		}
		IISDINSConexao conexao = ins.conectarTransacao("EXTR");
		assertEquals("ISD-STANDIN", conexao.consultarInfoServidor().getNomeServidor().trim());
		conexao.transmitir(DADOS);
		// After the transmit, the echoed reply is waiting, so exactly one item is reported as
		// available.
		assertEquals(1, conexao.consultarDadosDisponiveis());
		conexao.receber();
		conexao.desconectarTransacao();
	}

	@Test
	void servicoQueNinguemServeNaoEAchadoPeloDistribuidor() {
		// No server offers service 6, so creating the object already fails with 41.
		falhaCom(41, () -> ISDINSFactory.criarObjeto("TesteINS", 6));
	}

	@Test
	void parametrosInvalidosLocalizacaoAlheiaEMensagemGrandeDemais() throws Exception {
		// An empty name gives 38, and a nine-character name gives 40. A five-character transaction
		// gives 40, and a location other than the server's gives 47.
		falhaCom(38, () -> ISDINSFactory.criarObjeto(""));
		falhaCom(40, () -> ISDINSFactory.criarObjeto("NOME9CHAR"));
		IISDINS ins = ISDINSFactory.criarObjeto("TesteINS");
		falhaCom(40, () -> ins.conectarTransacao("EXTRA"));
		falhaCom(47, () -> ins.conectarTransacao("EXTR", "OUTRALOC"));
		IISDINSConexao conexao = ins.conectarTransacao("EXTR");
		// A message of 4097 bytes must be refused with 21.
		byte[] grande = new byte[4097];
		Arrays.fill(grande, (byte) 0xF0);
		falhaCom(21, () -> conexao.transmitir(grande));
		conexao.desconectarTransacao();
	}
}
