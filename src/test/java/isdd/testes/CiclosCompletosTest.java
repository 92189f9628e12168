package isdd.testes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import isdstub.ServidoresISD;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** As janelas CicloComp* pelos seus botoes, como o usuario as usa (precisa de display: xvfb-run). */
class CiclosCompletosTest {

	static final Path LOGS = Path.of("C:/Publico/Logs");

	@BeforeAll
	static void subirStandIn() throws Exception {
		ServidoresISD.iniciar(ServidoresISD.CONFIGURACAO);
		Files.createDirectories(LOGS);
	}

	@AfterAll
	static void apagarLogs() throws Exception {
		try (Stream<Path> arquivos = Files.walk(Path.of("C:"))) {
			arquivos.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
	}

	static Object componente(JFrame janela, String nome) throws Exception {
		Field campo = janela.getClass().getDeclaredField(nome);
		campo.setAccessible(true);
		return campo.get(janela);
	}

	static String texto(JFrame janela, String nome) throws Exception {
		Object componente = componente(janela, nome);
		return componente instanceof JLabel rotulo ? rotulo.getText() : ((JTextComponent) componente).getText();
	}

	static void clicar(JFrame janela, String... botoes) throws Exception {
		for (String botao : botoes) {
			AbstractButton componente = (AbstractButton) componente(janela, botao);
			SwingUtilities.invokeAndWait(componente::doClick);
		}
	}

	@ParameterizedTest
	@ValueSource(strings = {"CicloCompSemRstINS", "CicloCompSemRstPA", "CicloCompComRstPA", "CicloCompSemRstCSegPA"})
	void cicloCompletoLoopELimpar(String nomeJanela) throws Exception {
		JFrame[] criada = new JFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				criada[0] = (JFrame) Class.forName("isdd.testes." + nomeJanela).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException erro) {
				throw new IllegalStateException(erro);
			}
		});
		JFrame janela = criada[0];
		try {
			JComboBox<?> arquivoLog = (JComboBox<?>) componente(janela, "cboNomeArqvo");
			SwingUtilities.invokeAndWait(() -> arquivoLog.setSelectedIndex(1));
			clicar(janela, "butRegistra", "butConecta", "butInfo", "butTransmite", "butRecebe", "butDesconecta");
			assertEquals("ISD-STANDIN", texto(janela, "lblServidor").strip());
			assertEquals(texto(janela, "txtTxDados"), texto(janela, "txtRxDados"));
			String log = Files.readString(LOGS.resolve(arquivoLog.getSelectedItem().toString()), java.nio.charset.StandardCharsets.ISO_8859_1);
			assertTrue(log.contains("Desconectando") && log.indexOf('\0') < 0, log);

			((JTextComponent) componente(janela, "txtQtdeLoop")).setText("2");
			clicar(janela, "butLoop");
			assertEquals("2", texto(janela, "lblQtdeExecRecebe"));
			clicar(janela, "butLimpar");
			assertEquals("", texto(janela, "txtRxDados"));
		} finally {
			SwingUtilities.invokeAndWait(janela::dispose);
		}
	}
}
