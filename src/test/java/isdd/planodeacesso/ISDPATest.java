/*
 * Tests the access-plan (PA) client against the local server, which returns transmitted text in
 * blocks and keeps a restart area for the rest. The static helpers EBCDIC, falhaCom and recebe are
 * also imported by ISDPASegurancaTest. Tests cover echo in one block, automatic and manual
 * restart, status queries, and error codes for invalid services and names.
 */
package isdd.planodeacesso;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import isdd.util.ISDException;
import isdd.util.ISDStatus;
import isdstub.ConexaoISD;
import isdstub.ServidoresISD;

import java.nio.charset.Charset;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class ISDPATest {

	static final Charset EBCDIC = Charset.forName("Cp037");

	@BeforeAll
	static void subirStandIn() throws Exception {
		ServidoresISD.iniciar(ServidoresISD.CONFIGURACAO);
	}

	static void falhaCom(int codigo, Executable chamada) {
		assertEquals(codigo, assertThrows(ISDException.class, chamada).getCodigoErro());
	}

	/**
	 * Decodes the received buffer as EBCDIC and checks it together with the reception status and
	 * an application return code of 0. In these tests, status 16 marks a block that has more to
	 * follow and 15 marks the last block.
	 */
	static void recebe(IISDPAConexao conexao, String dados, int status) throws ISDException {
		ISDPAStatusRecepcao recepcao = conexao.receber();
		assertEquals(dados, new String(recepcao.getBufferRx(), EBCDIC));
		assertEquals(status, recepcao.getStatusRecepcao());
		assertEquals(0, recepcao.getCodRetornoAplicacao());
	}

	@Test
	void transmiteERecebeNumUltimoBloco() throws Exception {
		IISDPAConexao conexao = ISDPAFactory.criarObjeto("TstJava").conectarTransacao("ISDD0040");
		// The client sent one S_INFO before S_CONECTA on that connection.
		assertEquals(1, ConexaoISD.infosAntesDoConecta);
		assertEquals("ISD-STANDIN", conexao.consultarInfoServidor().getNomeServidor().trim());
		conexao.transmitir("1".getBytes(EBCDIC));
		recebe(conexao, "1", 15);
		conexao.desconectarTransacao();
	}

	@Test
	void reinicioAutomaticoNoReceberEPelaAreaDeReinicio() throws Exception {
		IISDPAConexao conexao = ISDPAFactory.criarObjeto("TstJava").conectarTransacao("SBAT0735");
		// Before any block has been received there is no restart area, so asking for it fails with
		// 28.
		falhaCom(28, conexao::obterAreaReinicio);
		conexao.transmitir("00010000001".getBytes(EBCDIC));
		// receber continues on its own: the second call gets the three bytes left over from the 11
		// that were sent.
		recebe(conexao, "00010000", 16);
		recebe(conexao, "001", 15);

		conexao.transmitir("00010000001".getBytes(EBCDIC));
		recebe(conexao, "00010000", 16);
		// After the first block, the area holds the unsent rest "001". Passing it to
		// transmitirAreaReinicio brings the last block.
		byte[] area = conexao.obterAreaReinicio();
		assertEquals("001", new String(area, EBCDIC));
		conexao.transmitirAreaReinicio("00010000001".getBytes(EBCDIC), area);
		recebe(conexao, "001", 15);
		// Once the last block has arrived, a call with null data and a null area fails with 28.
		falhaCom(28, () -> conexao.transmitirAreaReinicio(null, null));

		IISDPAConexao outra = ISDPAFactory.criarObjeto("TstJava").conectarTransacao("SBAT0735");
		// On a new connection, an empty restart area behaves as a plain transmission, and "001"
		// arrives in one last block.
		outra.transmitirAreaReinicio("001".getBytes(EBCDIC), new byte[0]);
		recebe(outra, "001", 15);
		outra.desconectarTransacao();
	}

	@Test
	void consultasDeStatusEDadosDisponiveis() throws Exception {
		IISDPA pa = ISDPAFactory.criarObjeto("TstJava");
		// The status of an object created for service 3 is checked along with the default one and
		// the one at ISDLOCAL.
		ISDStatus servico3 = ISDPAFactory.criarObjeto("TstJava", 3).consultarStatus();
		for (ISDStatus status : new ISDStatus[] {pa.consultarStatus(), pa.consultarStatus("ISDLOCAL"), servico3}) {
			assertEquals(1, status.getStatusLinha());
			assertEquals(1, status.getStatusServico());
		}
		// A location that is not the server's gives 47.
		falhaCom(47, () -> pa.consultarStatus("OUTRALOC"));
		IISDPAConexao conexao = pa.conectarTransacao("ISDD0040", "ISDLOCAL");
		conexao.transmitir("1".getBytes(EBCDIC));
		assertEquals(1, conexao.consultarDadosDisponiveis());
		recebe(conexao, "1", 15);
		conexao.desconectarTransacao();
	}

	@Test
	void servicosENomesInvalidos() throws Exception {
		// Services 4 and 33 are refused with 42 when the object is created.
		falhaCom(42, () -> ISDPAFactory.criarObjeto("TstJava", 4));
		falhaCom(42, () -> ISDPAFactory.criarObjeto("TstJava", 33));
		falhaCom(38, () -> ISDPAFactory.criarObjeto(""));
		// Nine characters, whether in the program name or the transaction name, give 40.
		falhaCom(40, () -> ISDPAFactory.criarObjeto("TstJava12"));
		IISDPA pa = ISDPAFactory.criarObjeto("TstJava");
		falhaCom(40, () -> pa.conectarTransacao("ISDD00401"));
		IISDPAConexao conexao = pa.conectarTransacao("ISDD0040");
		// Null data gives 38.
		falhaCom(38, () -> conexao.transmitir(null));
		conexao.desconectarTransacao();
	}
}
