/*
 * Checks that ISDException builds its message from the Portuguese text for code 41 plus " - " and
 * the detail, and keeps 41 as its code.
 */
package isdd.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ISDExceptionTest {

	@Test
	void mensagemVemDoCodigoEmPtBrComODetalheAoFim() {
		ISDException erro = new ISDException("distribuidor", "Teste", 41, 0);
		assertEquals("Nao existe servidor de comunicação que esteja com o serviço solicitado operacional. - distribuidor",
				erro.getMensagem());
		assertEquals(41, erro.getCodigoErro());
	}
}
