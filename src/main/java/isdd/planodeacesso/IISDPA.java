/*
 * Declares how a client opens access-plan transaction sessions, opens a security session that
 * keeps a user authenticated across dependent transactions, and queries a remote server's status.
 * In ISDPA, overloads without a location or session delegate to the fuller forms.
 */
package isdd.planodeacesso;

import isdd.util.ISDException;
import isdd.util.ISDStatus;

public interface IISDPA
{
    IISDPAConexao conectarTransacao(String strRemApl, String strLocalizacao) throws ISDException;
    IISDPAConexao conectarTransacao(String strRemApl) throws ISDException;

    IISDPAConexao conectarTransacao(String strRemApl, String strLocalizacao, IISDPAConexaoSistemaSeguranca connSeg) throws ISDException;
    IISDPAConexao conectarTransacao(String strRemApl, IISDPAConexaoSistemaSeguranca connSeg) throws ISDException;

    /**
     * In ISDPA, the user and authorized codes are right-aligned to 7 characters and the passwords
     * padded to 8 before the session is built.
     */
    IISDPAConexaoSistemaSeguranca conectarSistemaSeguranca(String strLocalizacao, int iSegIdSistema, 
                                                           String strUsuario, String strSenha, 
                                                           String strNovaSenha, String strConfirmaSenha, 
                                                           String strAutorizado, char tipoLogon) throws ISDException;
    
    IISDPAConexaoSistemaSeguranca conectarSistemaSeguranca(int iSegIdSistema, String strUsuario, 
                                                           String strSenha) throws ISDException;
                                                           

    ISDStatus consultarStatus(String strLocalizacao) throws ISDException;
    ISDStatus consultarStatus() throws ISDException;

}
