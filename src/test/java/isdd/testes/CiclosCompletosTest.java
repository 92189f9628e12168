/*
 * Opens each CicloComp* window and drives it through its private fields, read by reflection.
 * Clicks and text changes run on the Swing event thread through invokeAndWait. Results are read
 * from labels, text fields and the log file chosen in cboNomeArqvo. Each run goes through
 * register, a full cycle, a two-pass loop, clear, a failing service with a manual stop and an
 * invalid loop count. The finally block stops any running loop and disposes the window.
 */
package isdd.testes;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import isdstub.ServidoresISD;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Comparator;
import java.util.concurrent.Callable;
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

	/**
	 * On a Unix JVM this path has no root, so it resolves under the working directory.
	 */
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

	/**
	 * getDeclaredField finds only fields declared by the window class itself, not inherited ones.
	 * A missing name throws NoSuchFieldException.
	 */
	static Object componente(JFrame janela, String nome) throws Exception {
		Field campo = janela.getClass().getDeclaredField(nome);
		campo.setAccessible(true);
		return campo.get(janela);
	}

	static String texto(JFrame janela, String nome) throws Exception {
		Object componente = componente(janela, nome);
		// JLabel text or text-component text. Any other component type throws ClassCastException.
		return componente instanceof JLabel rotulo ? rotulo.getText() : ((JTextComponent) componente).getText();
	}

	static void clicar(JFrame janela, String... botoes) throws Exception {
		for (String botao : botoes) {
			AbstractButton componente = (AbstractButton) componente(janela, botao);
			// invokeAndWait returns only after the click handler finishes on the event thread, so
			// the buttons run in the order given.
			SwingUtilities.invokeAndWait(componente::doClick);
		}
	}

	static void escrever(JFrame janela, String campo, String valor) throws Exception {
		JTextComponent componente = (JTextComponent) componente(janela, campo);
		SwingUtilities.invokeAndWait(() -> componente.setText(valor));
	}

	static boolean habilitado(JFrame janela, String nome) throws Exception {
		return ((java.awt.Component) componente(janela, nome)).isEnabled();
	}

	/**
	 * Polls every 50 ms and fails if the condition is still false after 20 seconds.
	 */
	static void esperar(Callable<Boolean> condicao) throws Exception {
		long limite = System.currentTimeMillis() + 20000;
		while (!condicao.call()) {
			assertTrue(System.currentTimeMillis() < limite, "a janela nao chegou ao estado esperado");
			Thread.sleep(50);
		}
	}

	/** Loop corre fora da thread de eventos: o clique volta logo, e o inicio e o fim aparecem no log. */
	static void loop(JFrame janela, String... depoisDoInicio) throws Exception {
		// The timeout is preemptive, so a click that blocks the event thread for the whole loop
		// fails after 5 seconds instead of hanging.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> clicar(janela, "butLoop"));
		esperar(() -> texto(janela, "txaLogs").contains("Inicio do Loop"));
		clicar(janela, depoisDoInicio);
		// The loop counts as finished when its end is logged and chkPararErro is enabled again.
		esperar(() -> texto(janela, "txaLogs").contains("Fim do Loop") && habilitado(janela, "chkPararErro"));
	}

	@ParameterizedTest
	@ValueSource(strings = {"CicloCompSemRstINS", "CicloCompSemRstPA", "CicloCompComRstPA", "CicloCompSemRstCSegPA"})
	void cicloCompletoLoopELimpar(String nomeJanela) throws Exception {
		// The window must be created on the event thread, and the lambda can hand it out only
		// through an array element.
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
			clicar(janela, "butRegistra");
			// Registering writes "Registrando" to the first log file in the combo box.
			assertTrue(Files.readString(LOGS.resolve(arquivoLog.getItemAt(0).toString()), ISO_8859_1).contains("Registrando"));
			// Switches to the second log file, which is then checked after the full cycle.
			SwingUtilities.invokeAndWait(() -> arquivoLog.setSelectedIndex(1));
			clicar(janela, "butRegistra", "butConecta", "butInfo", "butTransmite", "butRecebe", "butDesconecta");
			assertEquals("ISD-STANDIN", texto(janela, "lblServidor").strip());
			// The server echoes, so the received text must equal the transmitted text.
			assertEquals(texto(janela, "txtTxDados"), texto(janela, "txtRxDados"));
			String log = Files.readString(LOGS.resolve(arquivoLog.getSelectedItem().toString()), ISO_8859_1);
			// The log must contain the disconnect and must have no NUL character.
			assertTrue(log.contains("Desconectando") && log.indexOf('\0') < 0, log);

			escrever(janela, "txtQtdeLoop", "2");
			loop(janela);
			// A loop count of 2 gives two executions of receive.
			assertEquals("2", texto(janela, "lblQtdeExecRecebe"));
			clicar(janela, "butRegistra");
			assertFalse(texto(janela, "lblDataInic").isEmpty(), "fora do loop a acao mostra o inicio");
			clicar(janela, "butLimpar");
			assertEquals("", texto(janela, "txtRxDados"));

			// servico 6 nao e servido: o registro falha sempre e, sem "Parar Erro?", so Parar Loop encerra o loop
			escrever(janela, "txtServico", "6");
			clicar(janela, "butRegistra");
			// With service 6 a single register attempt counts exactly one error.
			assertEquals("1", texto(janela, "lblQtdeErrosRegistra"));
			escrever(janela, "txtQtdeLoop", "2");
			loop(janela, "butPararLoop");

			// A non-numeric count must leave the register button enabled half a second after the
			// loop button is clicked.
			escrever(janela, "txtQtdeLoop", "dois");
			clicar(janela, "butLoop");
			Thread.sleep(500);
			assertTrue(habilitado(janela, "butRegistra"), "quantidade invalida nao deixa a janela desabilitada");
		} finally {
			// para tambem um loop que tenha prendido a thread de eventos
			Field parar = janela.getClass().getDeclaredField("blContinuaLoop");
			parar.setAccessible(true);
			parar.setBoolean(janela, false);
			SwingUtilities.invokeAndWait(janela::dispose);
		}
	}
}
