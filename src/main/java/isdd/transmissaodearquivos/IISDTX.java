/*
 * Declares the operations a file-transmission backend offers: query the reception and transmission
 * queues, prepare and copy files for sending, add a file to the transmission queue, and report a
 * server path. Every method except obterCaminhoServidor signals failure with ISDException, and
 * ISDTXFactory supplies the implementation.
 */
package isdd.transmissaodearquivos;

import isdd.util.ISDException;

public interface IISDTX {

 int consultarFilaRecepcao(String strDirDestinoFixo,String strDirDestino) throws ISDException;

 /**
  * The returned object's file and transmission states are set through protected setters, so only
  * package code or subclasses can fill it; callers only read it.
  */
 ISDTXStatusArquivo consultarFilaTransmissao(String strNomeArquivo,String strDestino) throws ISDException;

 void acionarBlocadorPadrao(String strDirOrigem,String strDirDestino,
			       int iCodCatPro,
			       String strCodPro,
			       int iCodFab, 
			       int iCodEquip,
			       int iCodEquipCat,
			       int iCodEquipSerie,
			       int iCodEquipVersion,
			       int iCodConfidencialidade,
			       String strIdentUnico) throws ISDException;


	void copiarParaDiretorioDeTransmissao(
			            String strDirOrigem,
						String strNomeArquivo,
						int iCodCatPro,
						String strCodPro,
						int iCodFab,
						int iCodEquip,
						int iCodEquipCat,
						int iCodEquipSerie,
	    				int iCodEquipVersion,
			            int iCodConfidencialidade,
						String strIdentUnico) throws ISDException;



 void inserirArquivoNaFilaTransmissao(
        		        int iCodCatPro,
						int iCodPro,
						int iCodFab,
						int iCodDestino,
			            String strNomeArquivo,
						String strEndServidor,
						String strPathArq,
						int iCodIdioma,
						int iCodTipoComplemento,
						int iStatusArquivo,
			            String strIdentUnico) throws ISDException;


 public String obterCaminhoServidor();

}
