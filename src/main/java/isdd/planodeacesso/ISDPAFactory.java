package isdd.planodeacesso;

import isdd.interno.ISDApi;
import isdd.util.ISDException;

/**
 * Classe responsável por criação de um objeto do tipo ISDPA.
 * 
 */
public class ISDPAFactory
   {
   /**
    * This caches the server type read from configuration. An empty value means it has not been
    * read yet or was rejected.
    */
   private static String tipoServidorISD = "";

   /**
   * Cria a instância da classe ISDPA.
   *
   *  @param nomeAplicacao Nome que identifica a aplicação. 
   *  @param codigoServico Número identificando o serviço.
   * 
   *  @return Instância da classe ISDPA.
   */
   public static IISDPA criarObjeto(String nomeAplicacao, int codigoServico)  throws ISDException
      {
      try
        {
        // This is a reference comparison. It is true only while the field holds the "" literal,
        // which is what triggers reading the configuration.
        if ( tipoServidorISD == "" )
           {
           ISDApi objIsdapi = new ISDApi();
           tipoServidorISD = objIsdapi.leStringArqConfiguracao(ISDApi.TIPO_SERVIDOR_ISDPA);
           tipoServidorISD = tipoServidorISD.toUpperCase();
           } 
       
        if (!tipoServidorISD.equals(ISDApi.AMBIENTE_WINDOWS))
           {
           // Clearing the cache makes the next call read the configuration again before raising
           // error 7.
           tipoServidorISD = "";
           throw new ISDException("Parametro SRV_PA inválido", "ISDPAFactory.criarObjeto" , 7, 0);   
         }  
      
        return new ISDPA(nomeAplicacao, codigoServico);
          
         }
       catch (ISDException e)
         {
         // The exception is rebuilt with the same message and codes, so its stack trace starts
         // here.
         throw new ISDException( e.getMessage(), e.getFuncaoErro(), e.getCodigoErro(), e.getCodigoErroSecundario() ); 
       }
      }

   /**
    * Cria a instância da classe ISDPA com o código de serviço 1.
    * 
    *  @param nomeAplicacao Nome que identifica a aplicação. 
    * 
    *  @return Instância da classe ISDPA.
    */
   public static IISDPA criarObjeto(String nomeAplicacao)  throws ISDException
      {
      return criarObjeto(nomeAplicacao, 1);
      }
   }
