/*
 * Tests the file-transmission client (ISDTX) against the local server. The helper blocar copies a
 * temporary file into the server's directory, with or without conversion, and returns the new
 * file's bytes. Other tests insert and query the transmission and reception queues and check error
 * codes. Failed queries are also checked for not leaving file descriptors open.
 */
package isdd.transmissaodearquivos;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.management.UnixOperatingSystemMXBean;

import isdd.util.ISDException;
import isdstub.ServidoresISD;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

class ISDTXTest {

	/**
	 * Three ASCII letters and digits, plus two bytes above 0x7F, to show how each is converted.
	 */
	static final byte[] CONTEUDO = {'A', 'b', '1', (byte) 0xE9, (byte) 0x80};

	@TempDir
	static Path origem;

	@BeforeAll
	static void subirStandIn() throws Exception {
		ServidoresISD.iniciar(ServidoresISD.CONFIGURACAO);
		Files.write(origem.resolve("DADOS.TXT"), CONTEUDO);
	}

	static void falhaCom(int codigo, Executable chamada) {
		assertEquals(codigo, assertThrows(ISDException.class, chamada).getCodigoErro());
	}

	static long arquivosAbertos() {
		return ((UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
	}

	/** Copia DADOS.TXT pelo blocador e devolve o conteudo do arquivo que surgiu na pasta do servidor. */
	static byte[] blocar(IISDTX tx, boolean semConversao, String ebcdicAscii) throws Exception {
		File servidor = new File(tx.obterCaminhoServidor());
		// Lists the server directory before and after the copy. Exactly one new file must appear,
		// and that file is the result.
		Set<File> antes = new HashSet<>(Arrays.asList(servidor.listFiles()));
		String caminho = origem.resolve("DADOS.TXT").toString();
		// copiarParaDiretorioDeTransmissao copies without conversion, while acionarBlocadorPadrao
		// applies the "E"/"A" option.
		if (semConversao)
			tx.copiarParaDiretorioDeTransmissao("DADOS.TXT", caminho, 0, ebcdicAscii, 3, 3, 0, 0, 0, 80, "");
		else
			tx.acionarBlocadorPadrao("DADOS.TXT", caminho, 0, ebcdicAscii, 3, 3, 0, 0, 0, 80, "");
		Set<File> novos = new HashSet<>(Arrays.asList(servidor.listFiles()));
		novos.removeAll(antes);
		assertEquals(1, novos.size());
		return Files.readAllBytes(novos.iterator().next().toPath());
	}

	@Test
	void blocadorCopiaParaOServidorConvertendoSoEmEBCDIC() throws Exception {
		IISDTX tx = ISDTXFactory.criarObjeto();
		// "E" yields 0xC1 0x82 0xF1 0x51 from the first four bytes, and 0x40 for the last one.
		assertArrayEquals(new byte[] {(byte) 0xC1, (byte) 0x82, (byte) 0xF1, (byte) 0x51, 0x40}, blocar(tx, false, "E"));
		// "A" leaves the bytes unchanged, and so does the copy without conversion even with "E".
		assertArrayEquals(CONTEUDO, blocar(tx, false, "A"));
		assertArrayEquals(CONTEUDO, blocar(tx, true, "E"));
	}

	@Test
	void arquivoBlocadoEntraNaFilaDeTransmissao() throws Exception {
		IISDTX tx = ISDTXFactory.criarObjeto();
		blocar(tx, false, "A");
		// The file just blocked is inserted into the queue under the name "teste", which the query
		// then uses.
		tx.inserirArquivoNaFilaTransmissao(1, 0, 0, 0, "", "", "", 0, 1, 1, "teste");
		ISDTXStatusArquivo status = tx.consultarFilaTransmissao("DADOS.TXT", "teste");
		// A file just queued reports file state 1 and transmission state 0.
		assertEquals(1, status.getEstadoArquivo());
		assertEquals(0, status.getEstadoTransmissao());
		// An unknown file gives 36. That first call happens before the count, and the 20 failed
		// queries that follow may add at most four descriptors.
		falhaCom(36, () -> tx.consultarFilaTransmissao("NUNCA.TXT", ""));
		long abertos = arquivosAbertos();
		for (int i = 0; i < 10; i++) {
			falhaCom(36, () -> tx.consultarFilaTransmissao("NUNCA.TXT", ""));
			falhaCom(36, () -> tx.consultarFilaRecepcao("NAOVEIO.TXT", ""));
		}
		assertTrue(arquivosAbertos() < abertos + 5);
	}

	@Test
	void consultaArquivoNaFilaDeRecepcao() throws Exception {
		// Writes a file straight into the configured reception directory, so the reception queue
		// reports it with 1.
		File recepcao = new File(ServidoresISD.configuracao("diretorioRecepcao"), "RECEBI.TXT");
		Files.write(recepcao.toPath(), CONTEUDO);
		IISDTX tx = ISDTXFactory.criarObjeto();
		assertEquals(1, tx.consultarFilaRecepcao("RECEBI.TXT", ""));
		falhaCom(36, () -> tx.consultarFilaRecepcao("NAOVEIO.TXT", ""));
	}

	@Test
	void errosDeNomeOpcaoOrdemArquivoECompressao() throws Exception {
		IISDTX tx = ISDTXFactory.criarObjeto();
		String caminho = origem.resolve("DADOS.TXT").toString();
		// A 14-character name and the option "X" give -21. An insert on a new object with no prior
		// blocker call gives 43. A missing source file gives -9, and a third argument of 1 gives
		// -11.
		falhaCom(-21, () -> tx.acionarBlocadorPadrao("DADOSLONGO.TXT", caminho, 0, "A", 3, 3, 0, 0, 0, 80, ""));
		falhaCom(-21, () -> tx.acionarBlocadorPadrao("DADOS.TXT", caminho, 0, "X", 3, 3, 0, 0, 0, 80, ""));
		falhaCom(43, () -> ISDTXFactory.criarObjeto().inserirArquivoNaFilaTransmissao(1, 0, 0, 0, "", "", "", 0, 1, 1, ""));
		falhaCom(-9, () -> tx.acionarBlocadorPadrao("FALTA.TXT", caminho + ".falta", 0, "A", 3, 3, 0, 0, 0, 80, ""));
		falhaCom(-11, () -> tx.acionarBlocadorPadrao("DADOS.TXT", caminho, 1, "A", 3, 3, 0, 0, 0, 80, ""));
	}
}
