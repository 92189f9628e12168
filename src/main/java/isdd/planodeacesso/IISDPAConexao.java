/*
 * Operations on one open transaction session: sending data, checking for and receiving replies,
 * working with a restart area, and ending the session through desconectarTransacao.
 */
package isdd.planodeacesso;

import isdd.util.ISDException;
import isdd.util.ISDInfoServidor;

public interface IISDPAConexao
{
    ISDInfoServidor consultarInfoServidor() throws ISDException;

    void transmitir(byte[] abyDados) throws ISDException;

    int consultarDadosDisponiveis() throws ISDException;

    byte[] obterAreaReinicio() throws ISDException;

    ISDPAStatusRecepcao  receber() throws ISDException;

    void transmitirAreaReinicio(byte[] abyAreaReinicio, byte []abyDados) throws ISDException;

    void desconectarTransacao() throws ISDException;

}
