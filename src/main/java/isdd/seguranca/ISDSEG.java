/*
 * Client for a request server whose address, two ports and two timeouts come from the
 * configuration read in the constructor. Each public method opens a new socket and waits for a
 * short acknowledgement from the server. It then sends one binary request built in memory, parses
 * a fixed-length reply and closes the socket in a finally block. validarUsuario pads and encrypts
 * the account and password with ISDGerarSenha and returns a level byte; obterDataHoraServidor
 * returns the server's date and time as an ISDDataHora. Both set the field shREQ_SEL_CodReq before
 * building their request, and I/O failures are rethrown as ISDException with code 261.
 */
package isdd.seguranca;

import isdd.interno.ISDApi;
import isdd.util.ISDException;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class ISDSEG {
	/**
	 * Request codes are written as a big-endian short after the service name; of these, only
	 * RQ_VALIDA_FUNC_EX and RQ_DATA_HORA_EX are sent by the methods here.
	 */
	static final byte RQ_VALIDA_FUNC = 1;
	static final byte RQ_DATA_HORA = 2;
	static final byte RQ_VALIDA_FUNC_EX = 3;
	static final byte RQ_DATA_HORA_EX = 4;
	static final byte RQ_DATA_HORA_SERV = 5;
	static final byte TCP_OK = 0;
	static final byte TCP_TIMEOUT_ACK = 1;
	static final byte TCP_TIMEOUT_RESP = 2;
	static final byte TCP_NACK = 3;
	static final byte TCP_SEM_RECURSOS = 4;
	static final byte TCP_ERRO = 5;
	static final byte TCP_MSG_OVERFLOW = 6;
	/**
	 * Values for the request's length field, which counts the bytes after the six-byte service
	 * name and its two zero bytes: 2 (code) + 4 (account) + 13 (encrypted password) = 19, and 2
	 * for a request carrying only the code.
	 */
	static final int TAMANHO_DA_MENSAGEM_REQFUNC = 19;
	static final int TAMANHO_DA_MENSAGEM_REQDATA = 2;
	private String strIP;
	private int iPortaSQL;
	private int iPortaDIV;
	private int iTimeoutACK;
	private int iTimeoutRESP;
	/**
	 * Request code of the current call; it is an instance field, so both methods overwrite it
	 * before writing it into their request.
	 */
	private short shREQ_SEL_CodReq;

	/**
	 * Reads the configuration once through ISDApi and keeps the values needed to open sockets
	 * later; no connection is made here.
	 */
	public ISDSEG() throws ISDException {
		ISDApi objIsdapi = new ISDApi();
		objIsdapi.leArqConfiguracao();

		strIP = objIsdapi.getIPisdsvreq();
		iPortaSQL = objIsdapi.getPortSQL();
		iPortaDIV = objIsdapi.getPortDIV();
		iTimeoutACK = objIsdapi.getTimeoutACK();
		iTimeoutRESP = objIsdapi.getTimeoutRESP();
	}
	
	/**
	 * Connects on iPortaSQL and returns the level byte the server answers with, also stored in
	 * iNivel[0], so the caller must pass an array with at least one element. The level is read as
	 * a signed byte, so server values 128 to 255 arrive as negative numbers. A server return code
	 * of 291 or 23 is passed on as the exception code, and any other non-zero code becomes 36.
	 */
	public int validarUsuario(
								int iContaCorrente, 
								String strSenha, 
								int[] iNivel) 
								throws ISDException {
		ISDGerarSenha objGeraSenha = new ISDGerarSenha();
		int iTam = 0;
		char[] cConta = {'0', '0', '0', '0', '0', '0', '0'};
		char[] cSenha = {'0', '0', '0', '0', '0', '0'};
		// Filled by gerarSenha; its 13 bytes are copied unchanged into the request.
		byte[] bySenhaCript = new byte[13];
		String strServico = "ISDSEG";
		// Sized for the whole request: 4 length + 6 service + 2 zero bytes + 2 code + 4 account +
		// 13 password = 31 bytes.
		ByteArrayOutputStream baosGravarDados = new ByteArrayOutputStream(31);		
		
		// A null or empty password is refused before any encryption or network work.
		if (strSenha == null || strSenha.length() == 0) {
			throw new ISDException("", "ISDSEG.ISDSEG", 38, 0);
		}
		
		shREQ_SEL_CodReq = RQ_VALIDA_FUNC_EX;
		byte[] byServico = strServico.getBytes();
		Socket sComunicacao = null;

		try {		
			String strConta = String.valueOf(iContaCorrente);
			// Left-pads the account with '0' to seven characters, e.g. 1234 becomes "0001234";
			// more than seven characters makes iTam negative, the String constructor throws an
			// IndexOutOfBoundsException and the catch below turns it into code -21.
			iTam = 7 - strConta.length();
			String strContaAux = new String(cConta, 0, iTam);
			strConta = strContaAux + strConta;
			byte[] byConta = strConta.getBytes();
			// Same padding to six characters for the password, e.g. "123" becomes "000123"; a
			// longer password also ends in code -21.
			iTam = 6 - strSenha.length();
			String strSenhaAux = new String(cSenha, 0, iTam);
			strSenha = strSenhaAux + strSenha;
			byte[] bySenha = strSenha.getBytes();
			objGeraSenha.gerarSenha(byConta, bySenha, bySenhaCript);

			sComunicacao = new Socket(strIP, iPortaSQL);
			
			sComunicacao.setTcpNoDelay(true);
			
			InputStream isEntrada = sComunicacao.getInputStream();
			DataInputStream disEntradaDeDados = new DataInputStream(isEntrada);

			// The server speaks first: its acknowledgement, a length of 2 followed by the short
			// value 1, must arrive within the ACK timeout, which governs each read until it is
			// changed.
			sComunicacao.setSoTimeout(iTimeoutACK);
			
			int iRespTamanhoAck = disEntradaDeDados.readInt();
			
			if (iRespTamanhoAck != 2) {
				throw new ISDException("", "ISDSEG.validarUsuario", 261, 0);
			}
			
			short shAck = disEntradaDeDados.readShort();
			
			if (shAck != 1) {
				throw new ISDException("",  "ISDSEG.validarUsuario", 35, 0);
			}
			
			OutputStream osSaida = sComunicacao.getOutputStream();
			// The request is assembled in memory and then passed to the socket in a single write
			// call rather than field by field.
			DataOutputStream dosSaidaDeDados = new DataOutputStream(baosGravarDados);
			dosSaidaDeDados.writeInt(TAMANHO_DA_MENSAGEM_REQFUNC);
			dosSaidaDeDados.write(byServico, 0, byServico.length);
			dosSaidaDeDados.writeByte(0);
			dosSaidaDeDados.writeByte(0);
			dosSaidaDeDados.writeShort(shREQ_SEL_CodReq);
			// The account goes out as the plain four-byte int, not the zero-padded text used only
			// for encryption.
			dosSaidaDeDados.writeInt(iContaCorrente);
			dosSaidaDeDados.write(bySenhaCript, 0, bySenhaCript.length);
			dosSaidaDeDados.flush();
			
			byte[] byDados = baosGravarDados.toByteArray();
			osSaida.write(byDados, 0, byDados.length);
			
			// Reads of the reply from here on use the response timeout instead of the
			// acknowledgement timeout.
			sComunicacao.setSoTimeout(iTimeoutRESP);
			
			int iRespTamanhoProc = disEntradaDeDados.readInt();
			
			// A successful reply is 5 bytes: a four-byte return code followed by one level byte.
			if (iRespTamanhoProc != 5) {
				throw new ISDException("", "ISDSEG.validarUsuario", 261, 0);
			}
			
			int iCodRetProc = disEntradaDeDados.readInt();
			
			if (iCodRetProc != 0) {
				if (iCodRetProc == 291) {
					throw new ISDException("",  "ISDSEG.validarUsuario", 291, 0);
				}
				else if (iCodRetProc == 23) {
					throw new ISDException("",  "ISDSEG.validarUsuario", 23, 0);
				}
				throw new ISDException("",  "ISDSEG.validarUsuario", 36, 0);
			}
			
			iNivel[0] = disEntradaDeDados.readByte();

			// Streams are closed only on the success path; the finally block closes the socket in
			// every case and ignores errors from that close.
			baosGravarDados.close();
			dosSaidaDeDados.close();
			osSaida.close();
			disEntradaDeDados.close();
			isEntrada.close();
			
		}
		catch (IOException erro) {
			throw new ISDException(erro.getMessage(), "ISDSEG.validarUsuario", 261, 0);
		}
		catch (NumberFormatException | IndexOutOfBoundsException e) {
			throw new ISDException(e.getMessage(), "ISDSEG.validarUsuario", -21, 0);
		}
		finally {
			try{if (sComunicacao != null) sComunicacao.close();}
			catch(IOException erro){}
		}
		
		return iNivel[0];
	}

	/**
	 * Connects on iPortaDIV and follows the same acknowledgement and timeout sequence as
	 * validarUsuario, but the request carries only the code.
	 */
	public ISDDataHora obterDataHoraServidor() throws ISDException {
		byte[] byIdentRedeISD = new byte[2];
		byte[] byDifHoraLocal = new byte[4];
		String strServico = "ISDSEG";
		ISDDataHora objdatahora = new ISDDataHora();
		// 4 length + 6 service + 2 zero bytes + 2 code = 14 bytes.
		ByteArrayOutputStream baosGravarDados = new ByteArrayOutputStream(14);		
		
		shREQ_SEL_CodReq = RQ_DATA_HORA_EX;
		byte[] byServico = strServico.getBytes();
		Socket sComunicacao = null;

		try {		
			sComunicacao = new Socket(strIP, iPortaDIV);
			
			sComunicacao.setTcpNoDelay(true);
			
			InputStream isEntrada = sComunicacao.getInputStream();
			DataInputStream disEntradaDeDados = new DataInputStream(isEntrada);

			sComunicacao.setSoTimeout(iTimeoutACK);
			
			int iRespTamanhoAck = disEntradaDeDados.readInt();
			
			if (iRespTamanhoAck != 2) {
				throw new ISDException("", "ISDSEG.obterDataHoraServidor", 261, 0);
			}
			
			short shAck = disEntradaDeDados.readShort();
			
			if (shAck != 1) {
				throw new ISDException("",  "ISDSEG.obterDataHoraServidor", 35, 0);
			}

			OutputStream osSaida = sComunicacao.getOutputStream();
			DataOutputStream dosSaidaDeDados = new DataOutputStream(baosGravarDados);
			dosSaidaDeDados.writeInt(TAMANHO_DA_MENSAGEM_REQDATA);
			dosSaidaDeDados.write(byServico, 0, byServico.length);
			dosSaidaDeDados.writeByte(0);
			dosSaidaDeDados.writeByte(0);
			dosSaidaDeDados.writeShort(shREQ_SEL_CodReq);
			dosSaidaDeDados.flush();
			
			byte[] byDados = baosGravarDados.toByteArray();
			osSaida.write(byDados, 0, byDados.length);
			
			sComunicacao.setSoTimeout(iTimeoutRESP);
			
			int iRespTamanhoProc = disEntradaDeDados.readInt();
			
			// A 30-byte reply: 4 return code, 2 identifier, eight shorts (16), 4 time-zone bytes
			// and a final four-byte int.
			if (iRespTamanhoProc != 30) {
				throw new ISDException("", "ISDSEG.obterDataHoraServidor", 261, 0);
			}
			
			int iCodRetProc = disEntradaDeDados.readInt();
			
			if (iCodRetProc != 0) {
				if (iCodRetProc == 291) {
					throw new ISDException("",  "ISDSEG.obterDataHoraServidor", 291, 0);
				}
				else if (iCodRetProc == 23) {
					throw new ISDException("",  "ISDSEG.obterDataHoraServidor", 23, 0);
				}
				throw new ISDException("",  "ISDSEG.obterDataHoraServidor", 36, 0);
			}
			
			// Two bytes are consumed to keep the stream aligned, but only the first becomes the
			// identifier text.
			disEntradaDeDados.readFully(byIdentRedeISD, 0, 2);
			objdatahora.setIdentificadorRedeISD(new String(byIdentRedeISD, 0, 1, "US-ASCII"));
			
			objdatahora.setAno(disEntradaDeDados.readShort());

			objdatahora.setMes(disEntradaDeDados.readShort());
			
			objdatahora.setDiaSemana(disEntradaDeDados.readShort());

			objdatahora.setDia(disEntradaDeDados.readShort());

			objdatahora.setHora(disEntradaDeDados.readShort());

			objdatahora.setMinuto(disEntradaDeDados.readShort());

			objdatahora.setSegundo(disEntradaDeDados.readShort());

			objdatahora.setStatus(disEntradaDeDados.readShort());

			// Four bytes are consumed and the first three become the time-zone text.
			disEntradaDeDados.readFully(byDifHoraLocal, 0, 4);
			objdatahora.setFusoHorario(new String(byDifHoraLocal, 0, 3, "US-ASCII"));
			
			objdatahora.setDiferencaHorario(disEntradaDeDados.readInt());
			
			baosGravarDados.close();
			dosSaidaDeDados.close();
			osSaida.close();
			disEntradaDeDados.close();
			isEntrada.close();
			
		}
		catch (IOException erro) {
			throw new ISDException(erro.getMessage(), "ISDSEG.obterDataHoraServidor", 261, 0);
		}
		catch (NumberFormatException e) {
			throw new ISDException(e.getMessage(), "ISDSEG.obterDataHoraServidor", -21, 0);
		}
		finally {
			try{if (sComunicacao != null) sComunicacao.close();}
			catch(IOException erro){}
		}
		
		return objdatahora;
	}
}
