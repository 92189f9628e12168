/*
 * Handle for an authenticated security session reused by transaction connections.
 */
package isdd.planodeacesso;

import isdd.util.ISDException;

public interface IISDPAConexaoSistemaSeguranca
{

    String consultarInfoSistemaSeguranca();

    void desconectarSistemaSeguranca() throws ISDException;
}
