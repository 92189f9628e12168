/*
 * Tests user validation and the server date in ISDSEG against the local server. A failed
 * validation is also checked for not leaving file descriptors open.
 */
package isdd.seguranca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.management.UnixOperatingSystemMXBean;

import isdd.util.ISDException;
import isdstub.ServidoresISD;

import java.lang.management.ManagementFactory;
import java.time.LocalDate;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ISDSEGTest {

	@BeforeAll
	static void subirStandIn() throws Exception {
		ServidoresISD.iniciar(ServidoresISD.CONFIGURACAO);
	}

	@Test
	void validaUsuarioComNivelDaConta() throws Exception {
		// One-element array used as an output argument: validarUsuario writes the account level
		// into position 0.
		int[] nivel = new int[1];
		assertEquals(3, new ISDSEG().validarUsuario(1234567, "654321", nivel));
		assertEquals(3, nivel[0]);
	}

	static long arquivosAbertos() {
		// Counts open descriptors through com.sun.management.UnixOperatingSystemMXBean. On a JVM
		// whose bean is not of that type, the cast throws.
		return ((UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
	}

	@Test
	void senhaErradaVaziaOuLongaERecusadaFechandoOSocket() throws Exception {
		ISDSEG seg = new ISDSEG();
		// The first failure happens before the count, so one-time opens are not measured. Twenty
		// more failures may add at most four descriptors.
		assertEquals(36, assertThrows(ISDException.class, () -> seg.validarUsuario(1234567, "654320", new int[1])).getCodigoErro());
		long abertos = arquivosAbertos();
		for (int i = 0; i < 20; i++)
			assertThrows(ISDException.class, () -> seg.validarUsuario(1234567, "654320", new int[1]));
		assertTrue(arquivosAbertos() < abertos + 5);
		// An empty password gives 38. A seven-character password or a nine-digit account gives
		// -21.
		assertEquals(38, assertThrows(ISDException.class, () -> seg.validarUsuario(1234567, "", new int[1])).getCodigoErro());
		assertEquals(-21, assertThrows(ISDException.class, () -> seg.validarUsuario(1234567, "6543210", new int[1])).getCodigoErro());
		assertEquals(-21, assertThrows(ISDException.class, () -> seg.validarUsuario(123456789, "654321", new int[1])).getCodigoErro());
	}

	@Test
	void dataEHoraDoServidor() throws Exception {
		// Compares the server's year, month and day with the local date.
		ISDDataHora dataHora = new ISDSEG().obterDataHoraServidor();
		LocalDate hoje = LocalDate.now();
		assertEquals(hoje.getYear(), dataHora.getAno());
		assertEquals(hoje.getMonthValue(), dataHora.getMes());
		assertEquals(hoje.getDayOfMonth(), dataHora.getDia());
	}
}
