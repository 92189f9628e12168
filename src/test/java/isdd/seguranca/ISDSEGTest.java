package isdd.seguranca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import isdd.util.ISDException;
import isdstub.ServidoresISD;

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
		int[] nivel = new int[1];
		assertEquals(3, new ISDSEG().validarUsuario(1234567, "654321", nivel));
		assertEquals(3, nivel[0]);
	}

	@Test
	void senhaErradaOuVaziaERecusada() {
		assertEquals(36, assertThrows(ISDException.class, () -> new ISDSEG().validarUsuario(1234567, "654320", new int[1])).getCodigoErro());
		assertEquals(38, assertThrows(ISDException.class, () -> new ISDSEG().validarUsuario(1234567, "", new int[1])).getCodigoErro());
	}

	@Test
	void dataEHoraDoServidor() throws Exception {
		ISDDataHora dataHora = new ISDSEG().obterDataHoraServidor();
		LocalDate hoje = LocalDate.now();
		assertEquals(hoje.getYear(), dataHora.getAno());
		assertEquals(hoje.getMonthValue(), dataHora.getMes());
		assertEquals(hoje.getDayOfMonth(), dataHora.getDia());
	}
}
