/*
 * Tests PA transactions signed through the security system. Each login connects to the security
 * system with a user and password and then connects transaction isdd0050 with it. The transaction
 * transmits 11 bytes and receives them back in two blocks. The helpers EBCDIC, falhaCom and recebe
 * come from ISDPATest. The server keeps a changed password for later logons, which
 * trocaDeSenhaValeParaOProximoLogon relies on.
 */
package isdd.planodeacesso;

import static isdd.planodeacesso.ISDPATest.EBCDIC;
import static isdd.planodeacesso.ISDPATest.falhaCom;
import static isdd.planodeacesso.ISDPATest.recebe;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import isdd.util.ISDException;
import isdstub.ServidoresISD;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ISDPASegurancaTest {

	@BeforeAll
	static void subirStandIn() throws Exception {
		ServidoresISD.iniciar(ServidoresISD.CONFIGURACAO);
	}

	/** Conecta com o sistema de seguranca, transmite assinado e recebe o eco em dois blocos. */
	static IISDPAConexaoSistemaSeguranca transacaoAssinada(String usuario, String senha, String novaSenha) throws ISDException {
		IISDPA pa = ISDPAFactory.criarObjeto("TstJava");
		IISDPAConexaoSistemaSeguranca seguranca = pa.conectarSistemaSeguranca(null, 1, usuario, senha, novaSenha, novaSenha, null, '1');
		IISDPAConexao conexao = pa.conectarTransacao("isdd0050", seguranca);
		// The finally block disconnects both the security system and the transaction even when a
		// receive assertion fails. The object is returned afterwards, so its info is read after
		// the disconnect.
		try {
			conexao.transmitir("00010000001".getBytes(EBCDIC));
			// The 11 bytes come back as eight bytes with status 16 and then the last three with
			// status 15.
			recebe(conexao, "00010000", 16);
			recebe(conexao, "001", 15);
		} finally {
			seguranca.desconectarSistemaSeguranca();
			conexao.desconectarTransacao();
		}
		return seguranca;
	}

	@Test
	void transacaoAssinadaPeloSistemaDeSeguranca() throws Exception {
		// A valid logon yields info that starts with the code "000 ".
		assertTrue(transacaoAssinada("0000001", "<SENHA>", null).consultarInfoSistemaSeguranca().startsWith("000 "));
	}

	@Test
	void trocaDeSenhaValeParaOProximoLogon() throws Exception {
		// A logon that sets a new password yields "009 ". After that the old password fails with
		// 60 and the new one is accepted.
		assertTrue(transacaoAssinada("0000002", "<SENHA>", "NOVA123").consultarInfoSistemaSeguranca().startsWith("009 "));
		falhaCom(60, () -> transacaoAssinada("0000002", "<SENHA>", null));
		transacaoAssinada("0000002", "NOVA123", null);
	}

	@Test
	void senhaErradaEUsuarioOuSenhaInvalidos() throws Exception {
		// The error message carries the server's text "001 SENHA INVALIDA". The message is also
		// given as the assertion text, so a failure shows it.
		ISDException erro = assertThrows(ISDException.class, () -> transacaoAssinada("0000001", "ERRADA", null));
		assertEquals(60, erro.getCodigoErro());
		assertTrue(erro.getMensagem().contains("001 SENHA INVALIDA"), erro.getMensagem());
		IISDPA pa = ISDPAFactory.criarObjeto("TstJava");
		// An empty user or an empty password gives 38. An eight-character user, or the password
		// with two extra characters, gives 40.
		falhaCom(38, () -> pa.conectarSistemaSeguranca(1, "", "<SENHA>"));
		falhaCom(38, () -> pa.conectarSistemaSeguranca(1, "0000001", ""));
		falhaCom(40, () -> pa.conectarSistemaSeguranca(1, "00000001", "<SENHA>"));
		falhaCom(40, () -> pa.conectarSistemaSeguranca(1, "0000001", "<SENHA>12"));
	}
}
