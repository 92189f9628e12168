package isdd.planodeacesso;

/**
 * Classe criada na recepção de um retorno de transações. Seu conteúdo também é visto
 * pela aplicação para verificação do sucesso ou não da transação.
 * 
 *
 */
public class ISDPAStatusRecepcao
    {

     //Definição de todos atributos desta classe

    private int      m_iCodRetApl = 0;
    /**
     * getBufferRx returns this same array, not a copy. Any caller can alter the bytes that other
     * readers see.
     */
    private byte[]   m_BufRx = null;
    /**
     * ISDPAConexaoSistemaSeguranca accepts only 15. The default 0 is treated there as a reception
     * error.
     */
    private int      m_iStatusRx = 0; //Status de recepção.


//Métodos 'set' para todos os atributos 
    /**
    * Seta o CódigoRetorno da aplicação.
    * 
    */
    public void setCodRetornoAplicacao(int iCodRetApl) 
       {
       this.m_iCodRetApl = iCodRetApl;  
       }
 
 
    /**
    * Seta o buffer com os dados recebidos.
    * 
    */
    public void setBufferRx(byte[] bufRx) 
       {
       this.m_BufRx = bufRx; 
       }
    
 
    /**
    * Seta o status de recepção após uma transação.
    * 
    */
    public void setStatusRecepcao(int iStatusRecepcao) 
       {
       this.m_iStatusRx = iStatusRecepcao;    
       }

//Métodos 'get' para todos os atributos
     
    /**
    * Obtém o CódigoRetorno da aplicação.
    * 
    */
    public int getCodRetornoAplicacao()
       {
       return this.m_iCodRetApl;
       }


    /**
    * Obtém o buffer de recepção da transação
    * 
    */
    public byte[] getBufferRx()
       {
       return this.m_BufRx;
       }

 
    /**
    * Obtém o status de recepção após uma transação.
    * 
    * @return Retorna o status de recepção do buffer após uma transação.
    */
    public int getStatusRecepcao()
       {
       return this.m_iStatusRx;
       }

    }
