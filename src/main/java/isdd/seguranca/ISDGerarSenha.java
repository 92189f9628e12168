package isdd.seguranca;

class ISDGerarSenha
   {
      
  /**
   * Conta needs at least 7 bytes, Senha at least 6 and SenhaCript at least 13. Shorter arrays
   * throw ArrayIndexOutOfBoundsException.
   */
  protected void gerarSenha (byte[] Conta, byte[] Senha, byte[] SenhaCript)
      {
      int iContador = 0;
      int iPontInsere = 0;
      int iPontLe = 0;
      byte[] bConta_Aux = new byte [7];
      byte[] bSenha_Aux = new byte [6];
      byte[] bSenhaCript_Aux = new byte [13];

      //Multiplica o valor de cada byte de Conta por 2.
      for(iContador = 0; iContador < bConta_Aux.length; iContador++) 
        {
          // The product can exceed a byte, and the cast keeps only its low 8 bits.
          bConta_Aux[iContador] = (byte)(Conta[iContador] * 2);
        }
       
      //Realiza operacao, 2 x Senha XOR Senha
      for(iContador = 0; iContador < bSenha_Aux.length; iContador++) 
         {
         bSenha_Aux[iContador] = (byte)(Senha[iContador] ^ (Senha[iContador] * 2));
         }

      //Intercala os bytes de Conta e Senha, comecando por Conta
      bSenhaCript_Aux[iPontInsere] = bConta_Aux[iPontLe];
      iPontInsere++;
      
      // This builds C0 S0 C1 S1 ... S5 C6, which is 13 bytes. The loop runs six times and stops
      // when iPontInsere reaches 13.
      do
         {
         bSenhaCript_Aux[iPontInsere] = bSenha_Aux[iPontLe];
         iPontInsere++;
         iPontLe++;
         bSenhaCript_Aux[iPontInsere] = bConta_Aux[iPontLe];
         iPontInsere++;   
         
         //Verifica se vai sair do loop
         } while(iPontInsere <= 12);

      //Soma a cada byte os nibbles(4 bits) invertidos do byte simetrico e monta a senha criptografada
      for(iContador = 0; iContador <= 5; iContador++)    
         {
         // Each output byte adds the nibble-swapped byte from mirror position 12 - i, so 0x3A
         // contributes 0xA3. The sum wraps to 8 bits.
         SenhaCript[iContador] = (byte)((bSenhaCript_Aux[iContador]) +
                                          (((bSenhaCript_Aux[12 - iContador] & 0xF) << 4)) + 
                                          (((bSenhaCript_Aux[12 - iContador] & 0xF0) >> 4))); 
         }
       
      // Conta é o 7 Byte 
      SenhaCript[6] = bSenhaCript_Aux[6];  

      // Only the auxiliary array is read, so the earlier writes to SenhaCript do not affect this
      // half. Position 6 is its own mirror and is copied unchanged.
      for(iContador = 7; iContador <= 12; iContador++)   
         {
         SenhaCript[iContador] = (byte)((bSenhaCript_Aux[iContador]) +
                                          (((bSenhaCript_Aux[12 - iContador] & 0xF) << 4)) +
                                          (((bSenhaCript_Aux[12 - iContador] & 0xF0) >> 4)));
         }
      }  
   }
