/*
 * Swing test window that drives one full client cycle against the isdd.planodeacesso library:
 * register, connect through the security system, transmit, receive, query server information and
 * disconnect. Each step can be run by its own button, or repeated in a background loop. One shared
 * JButtonHandler holds the library objects, so the steps build on each other: registration creates
 * the object that connecting uses, and the later steps go through the connections it opens. Every
 * step appends timestamped lines to the log area and rewrites the whole area to the log file
 * chosen in the combo box. Per-step counters and the volatile stop flags are shared between the
 * event thread and the loop thread.
 */
package isdd.testes;

import isdd.planodeacesso.IISDPA;
import isdd.planodeacesso.IISDPAConexao;
import isdd.planodeacesso.IISDPAConexaoSistemaSeguranca;
import isdd.planodeacesso.ISDPAFactory;
import isdd.planodeacesso.ISDPAStatusRecepcao;
import isdd.util.ISDException;
import isdd.util.ISDInfoServidor;
import isdd.util.ISDStatus;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.Calendar;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 *  Teste Ciclo Completo Sem Restart Com Seguranca
 */
public class CicloCompSemRstCSegPA extends JFrame
{
    private JButton butRegistra, butConecta, butTransmite, butRecebe, butDesconecta, butLoop, butLimpar, butPararLoop, butInfo;
    private JLabel lblConfig, lblQtdeLoop, lblQtdeExecLog, lblAplicacao,lblServico, lblTxDados, lblNomeArqvo, lblRecepcaoDados,
                   lblRxDados, lblCodigoRetAplic, lblCodRetAplic, lblExecucoes, lblCodRetExec, lblQtdeExec, lblQtdeErros,
                   lblRegistra, lblConecta, lblTransmite, lblRecebe, lblDesconecta, lblCodRetRegistra, lblCodRetConecta,
                   lblCodRetTransmite, lblCodRetRecebe, lblCodRetDesconecta, lblQtdeExecRegistra, lblQtdeExecConecta,
                   lblQtdeExecTransmite, lblQtdeExecRecebe, lblQtdeExecDesconecta, lblQtdeErrosRegistra, lblQtdeErrosConecta,
                   lblQtdeErrosTransmite, lblQtdeErrosRecebe, lblQtdeErrosDesconecta,
                   lblInformacoes, lblCodigoRetInfo, lblCodRetInfo,
                   lblServ, lblServidor, lblExecucaoPgm, lblInicio, lblDataInic, lblHoraInic, lblFim, lblDataFim, lblHoraFim;
    private JCheckBox chkPararErro;
    private JComboBox cboNomeArqvo;
    private JTextArea txaLogs;
    private JTextField txtAplicacao, txtQtdeLoop, txtQtdeExecLog, txtServico, txtTxDados, txtRxDados;
    private String strAplic, strData, strHora, strFile;
    /**
     * Log file names offered by the combo box. strArqvoSel holds copies at the same indexes, and
     * the combo listener picks from it by selected index, so the two arrays must keep the same
     * length and order.
     */
    private String strNomeArqvo[] = {"CCSRstCSegJv_01.txt", "CCSRstCSegJv_02.txt", "CCSRstCSegJv_03.txt", "CCSRstCSegJv_04.txt", "CCSRstCSegJv_05.txt",
                                     "CCSRstCSegJv_06.txt", "CCSRstCSegJv_07.txt", "CCSRstCSegJv_08.txt", "CCSRstCSegJv_09.txt", "CCSRstCSegJv_10.txt"};
    private String strArqvoSel[] = {new String(strNomeArqvo[0]), new String(strNomeArqvo[1]), new String(strNomeArqvo[2]), new String(strNomeArqvo[3]),
                                     new String(strNomeArqvo[4]), new String(strNomeArqvo[5]), new String(strNomeArqvo[6]), new String(strNomeArqvo[7]),
                                     new String(strNomeArqvo[8]), new String(strNomeArqvo[9])};
    private Container cont;
    private GridBagLayout layout;
    private GridBagConstraints constr;
    /**
     * Written on the event thread (check box and Parar Loop button) and read by the loop thread,
     * which is why both are volatile. blContinuaLoop is tested only at the top of each cycle and
     * inside the registration retry, so stopping lets the current cycle finish first.
     */
    volatile boolean blPararErro = false, blContinuaLoop = false;
    /**
     * Per-step execution and error counts shown in the Qtde.Exec and Qtde.Erros columns. Each
     * button press zeroes them in actionPerformed, and Limpar zeroes them too.
     */
    long lQtdeExecReg, lQtdeExecCon, lQtdeExecTx, lQtdeExecRx,lQtdeExecDesc;
    long lQtdeErrosReg, lQtdeErrosCon, lQtdeErrosTx, lQtdeErrosRx, lQtdeErrosDesc;

    /**
     *  Metodo principal
     *
     * @param args
     */
    public static void main(String[] args)
    {
        // The constructor builds and shows the window itself, so main only sets the close
        // behaviour.
        CicloCompSemRstCSegPA application = new CicloCompSemRstCSegPA();
        application.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    /**
     *  Metodo construtor do Frame
     */
    public CicloCompSemRstCSegPA()
    {
        super("Teste ISD 3.0 - Ciclo Completo Sem Restart com segurança (ISDSEG Java)");
        cont = getContentPane();
        layout = new GridBagLayout();
        cont.setLayout(layout);
        constr = new GridBagConstraints();

        Box boxLogs = Box.createHorizontalBox();

        // cria os botoes
        butRegistra = new JButton("Registra   ");
        butConecta = new JButton("Conecta    ");
        butTransmite = new JButton("Transmite ");
        butRecebe = new JButton("Recebe     ");
        butDesconecta = new JButton("Desconecta");
        butInfo = new JButton("Info       ");
        butLoop = new JButton("Loop       ");
        butPararLoop = new JButton("Parar Loop ");
        butLimpar = new JButton("Limpar     ");

        // One handler instance serves every button, so the library objects and flags kept in its
        // fields carry over from one press to the next. That is what lets Conecta use the object
        // Registra created, and Transmite use the connection Conecta opened.
        JButtonHandler handler = new JButtonHandler();
        butRegistra.addActionListener(handler);
        butConecta.addActionListener(handler);
        butTransmite.addActionListener(handler);
        butRecebe.addActionListener(handler);
        butDesconecta.addActionListener(handler);
        butInfo.addActionListener(handler);
        butLoop.addActionListener(handler);
        butPararLoop.addActionListener(handler);
        butLimpar.addActionListener(handler);

        lblConfig = new JLabel("====>>>  Configurações:  <<<====");
        lblQtdeLoop = new JLabel("Qtde.Loop:");
        // Default field values; limpar restores the fields to these same values.
        txtQtdeLoop = new JTextField("500", 8);
        lblQtdeExecLog = new JLabel("Qtde.Exec.(Log):");
        txtQtdeExecLog = new JTextField("100", 8);
        lblServico = new JLabel("Serviço:");
        txtServico = new JTextField("1", 8);
        lblAplicacao = new JLabel("Aplicacao:");
        txtAplicacao = new JTextField("ISDD0050", 8);
        chkPararErro = new JCheckBox("Parar Erro?");
        lblTxDados = new JLabel("TX Dados:");
        txtTxDados = new JTextField("00010000001");
        lblNomeArqvo = new JLabel("Arqvo Log:");
        cboNomeArqvo = new JComboBox(strNomeArqvo);
        cboNomeArqvo.setMaximumRowCount(9);
        // The log path is the fixed directory plus a name from strArqvoSel. It is set here for
        // index 0 because the combo starts with its first item selected, and the listener fires
        // only on later changes.
        strFile = "C:/Publico/Logs/" + strArqvoSel[0]; // o primeiro item ja vem selecionado
        cboNomeArqvo.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent event)
            {
                // Rebuilt from the selected index on every selection change; choosing index 0
                // again gives the same path set at start-up.
                strFile = "";
                strFile = "C:/Publico/Logs/";
                strFile += strArqvoSel[cboNomeArqvo.getSelectedIndex()];
            }
        });
        lblRecepcaoDados = new JLabel("====>>>  Recepção de Dados:  <<<====");
        lblRxDados = new JLabel("Dados:");
        txtRxDados = new JTextField();
        lblCodigoRetAplic = new JLabel("Cód.Ret.Apl:");
        lblCodRetAplic = new JLabel("--------");
        lblExecucoes = new JLabel("====>>>  Execuções:  <<<====");
        lblCodRetExec = new JLabel("Cód.Ret.");
        lblQtdeExec = new JLabel("Qtde.Exec.");
        lblQtdeErros = new JLabel("Qtde.Erros");
        lblRegistra = new JLabel("Registra:");
        lblCodRetRegistra = new JLabel("--------");
        lblQtdeExecRegistra = new JLabel("--------");
        lblQtdeErrosRegistra = new JLabel("--------");
        lblConecta = new JLabel("Conecta:");
        lblCodRetConecta = new JLabel("--------");
        lblQtdeExecConecta = new JLabel("--------");
        lblQtdeErrosConecta = new JLabel("--------");
        lblTransmite = new JLabel("Transmite:");
        lblCodRetTransmite = new JLabel("--------");
        lblQtdeExecTransmite = new JLabel("--------");
        lblQtdeErrosTransmite = new JLabel("--------");
        lblRecebe = new JLabel("Recebe:");
        lblCodRetRecebe = new JLabel("--------");
        lblQtdeExecRecebe = new JLabel("--------");
        lblQtdeErrosRecebe = new JLabel("--------");
        lblDesconecta = new JLabel("Desconecta:");
        lblCodRetDesconecta = new JLabel("--------");
        lblQtdeExecDesconecta = new JLabel("--------");
        lblQtdeErrosDesconecta = new JLabel("--------");
        lblInformacoes = new JLabel("====>>>  Informações:  <<<====");
        lblCodigoRetInfo = new JLabel("Cód.Ret.:");
        lblCodRetInfo = new JLabel("--------");
        lblServ = new JLabel("Servidor:");
        lblServidor = new JLabel("--------");
        lblExecucaoPgm = new JLabel("====>>>  Execução do Programa:  <<<====");
        lblInicio = new JLabel("Inicio:");
        lblDataInic = new JLabel("--------");
        lblHoraInic = new JLabel("--------");
        lblFim = new JLabel("Final:");
        lblDataFim = new JLabel("--------");
        lblHoraFim = new JLabel("--------");
        txaLogs = new JTextArea("", 5, 5);
        txaLogs.setLineWrap(true);
        boxLogs.add(new JScrollPane(txaLogs));

        // constroi interface grafica
        constr.fill = GridBagConstraints.HORIZONTAL;
        // linha 0
        addComponent(lblConfig, 0, 0, 1, 1); 
        addComponent(butRegistra, 0, 4, 1, 1);
        // linha 1
        addComponent(lblQtdeLoop, 1, 0, 1, 1);
        addComponent(txtQtdeLoop, 1, 1, 1, 1);
        addComponent(lblServico, 1, 2, 1, 1);
        addComponent(txtServico, 1, 3, 1, 1);
        addComponent(butConecta, 1, 4, 1, 1);
        // linha 2
        addComponent(lblQtdeExecLog, 2, 0, 1, 1);
        addComponent(txtQtdeExecLog, 2, 1, 1, 1);
        addComponent(chkPararErro, 2, 2, 1, 1);
        addComponent(butTransmite, 2, 4, 1, 1);
        // linha 3
        addComponent(lblAplicacao, 3, 0, 1, 1);
        addComponent(txtAplicacao, 3, 1, 1, 1);
        addComponent(lblTxDados, 3, 2, 1, 1);
        addComponent(txtTxDados, 3, 3, 1, 1);
        addComponent(butRecebe, 3, 4, 1, 1);
        // linha 4
        addComponent(lblNomeArqvo, 4, 0, 1, 1);
        addComponent(cboNomeArqvo, 4, 1, 1, 1);
        addComponent(butDesconecta, 4, 4, 1, 1);
        // linha 5
        addComponent(lblRecepcaoDados, 5, 0, 1, 1);
        // linha 6
        addComponent(lblCodigoRetAplic, 6, 0, 1, 1);
        addComponent(lblCodRetAplic, 6, 1, 1, 1);
        addComponent(butInfo, 6, 4, 1, 1);
        // linha 7
        addComponent(lblRxDados, 7, 0, 1, 1);
        addComponent(txtRxDados, 7, 1, 3, 1);
        // linha 8
        addComponent(lblExecucoes, 8, 0, 1, 1);
        addComponent(butLoop, 8, 4, 1, 1);
        // linha 9
        addComponent(lblCodRetExec, 9, 1, 1, 1);
        addComponent(lblQtdeExec, 9, 2, 1, 1);
        addComponent(lblQtdeErros, 9, 3, 1, 1);
        addComponent(butPararLoop, 9, 4, 1, 1);
        // linha 10
        addComponent(lblRegistra, 10, 0, 1, 1);
        addComponent(lblCodRetRegistra, 10, 1, 1, 1);
        addComponent(lblQtdeExecRegistra, 10, 2, 1, 1);
        addComponent(lblQtdeErrosRegistra, 10, 3, 1, 1);
        // linha 11
        addComponent(lblConecta, 11, 0, 1, 1);
        addComponent(lblCodRetConecta, 11, 1, 1, 1);
        addComponent(lblQtdeExecConecta, 11, 2, 1, 1);
        addComponent(lblQtdeErrosConecta, 11, 3, 1, 1);
        addComponent(butLimpar, 11, 4, 1, 1);
        // linha 12
        addComponent(lblTransmite, 12, 0, 1, 1);
        addComponent(lblCodRetTransmite, 12, 1, 1, 1);
        addComponent(lblQtdeExecTransmite, 12, 2, 1, 1);
        addComponent(lblQtdeErrosTransmite, 12, 3, 1, 1);
        // linha 13
        addComponent(lblRecebe, 13, 0, 1, 1);
        addComponent(lblCodRetRecebe, 13, 1, 1, 1);
        addComponent(lblQtdeExecRecebe, 13, 2, 1, 1);
        addComponent(lblQtdeErrosRecebe, 13, 3, 1, 1);
        // linha 14
        addComponent(lblDesconecta, 14, 0, 1, 1);
        addComponent(lblCodRetDesconecta, 14, 1, 1, 1);
        addComponent(lblQtdeExecDesconecta, 14, 2, 1, 1);
        addComponent(lblQtdeErrosDesconecta, 14, 3, 1, 1);
        // linha 15
        addComponent(lblInformacoes, 15, 0, 1, 1);
        // linha 16
        addComponent(lblCodigoRetInfo, 16, 0, 1, 1);
        addComponent(lblCodRetInfo, 16, 1, 1, 1);
        addComponent(lblServ, 16, 2, 1, 1);
        addComponent(lblServidor, 16, 3, 1, 1);
        // linha 17
        addComponent(lblExecucaoPgm, 17, 0, 1, 1);
        // linha 18
        addComponent(lblInicio, 18, 0, 1, 1);
        addComponent(lblDataInic, 18, 1, 1, 1);
        addComponent(lblHoraInic, 18, 2, 1, 1);
        // linha 19
        addComponent(lblFim, 19, 0, 1, 1);
        addComponent(lblDataFim, 19, 1, 1, 1);
        addComponent(lblHoraFim, 19, 2, 1, 1);
        // linha 20
        addComponent(boxLogs, 20, 0, 5, 3);

        // The check box only toggles blPararErro; the loop reads that flag after each failed step
        // to decide whether to end the run.
        CheckBoxHandler handlerCheck = new CheckBoxHandler();
        chkPararErro.addItemListener(handlerCheck);

        setSize(700, 600); // define tamanho
        setVisible(true); // exibe a janela

    }// fim do metodo construtor

    private class CheckBoxHandler implements ItemListener
    {
        public void itemStateChanged(ItemEvent event)
        {
            // A deselect event, or any other state change, clears the flag, so stop-on-error
            // follows the box exactly.
            if (event.getStateChange() == ItemEvent.SELECTED)
                blPararErro = true;
            else
                blPararErro = false;
        }
    }// fim da classe CheckBoxHandler

    /**
     *  Define a Data e a Hora processadas.
     */
    public void setDataHora()
    {
        // Builds strData as d/m/yyyy and strHora as h:m:s, with no zero padding. Every caller
        // shares these two fields, so each caller reads them right after the call.
        Calendar cal = Calendar.getInstance();
        int iDia = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at zero, hence the + 1.
        int iMes = cal.get(Calendar.MONTH) + 1;
        int iAno = cal.get(Calendar.YEAR);
        int iHora = cal.get(Calendar.HOUR_OF_DAY);
        int iMinuto = cal.get(Calendar.MINUTE);
        int iSegundo = cal.get(Calendar.SECOND);

        // The hour written is one below the clock's hour: 14:05:09 becomes 13:5:9. At 00:30 on 5/3
        // the hour wraps to 23 and the day becomes 4; month and year are left as they are.
        if (iHora != 0)
            iHora--;
        else
        {
            iHora = 23;
            iDia--;
        }

        strData = Integer.toString(iDia);
        strData += "/";
        strData += Integer.toString(iMes);
        strData += "/";
        strData += Integer.toString(iAno);
        strHora = Integer.toString(iHora);
        strHora += ":";
        strHora += Integer.toString(iMinuto);
        strHora += ":";
        strHora += Integer.toString(iSegundo);
    }// fim do metodo setDataHora

    /**
     *  Grava no arquivo
     */
    public void gravarDados()
    {
        // Truncates strFile and rewrites it with the whole log area on each call, so the file
        // mirrors the text area rather than growing line by line. Any failure, such as a missing
        // directory, is only printed, so callers carry on unaware.
        try(FileOutputStream arqvoOut = new FileOutputStream(strFile))
        {
            DataOutputStream out = new DataOutputStream(arqvoOut);
            // writeBytes keeps only the low byte of each char, so characters above 255 lose their
            // high byte in the file.
            out.writeBytes(txaLogs.getText());
            out.close(); // encerra a saida
        }
        catch (Exception erro)
        {
            erro.printStackTrace();
        }
    } // fim do metodo gravarDados

    // podemos adicionar componentes somente a areas-padrão
    private void addComponent(Component component, int row, int column, int width, int height)
    {
        // Places a component with row as gridy and column as gridx, so arguments come in (row,
        // column) order, the reverse of the x/y naming of the constraints.
        constr.gridx = column;
        constr.gridy = row;
        constr.gridwidth = width;
        constr.gridheight = height;
        // setConstraints stores a copy, so changing the single shared constr object for the next
        // component leaves this one alone. fill stays HORIZONTAL for every component because it is
        // set once before the first call.
        layout.setConstraints(component, constr);
        cont.add(component);
    }

    /**
     *  Classe para tratar os eventos dos Botoes
     */
    public class JButtonHandler implements ActionListener
    {
        /**
         * Library objects kept across presses. objIsdPa comes from registra, and objIsdpaconnseg
         * and objpaconn come from conecta. transmite, recebe and infoServ use objpaconn without a
         * null check, so pressing them before a successful Conecta ends in their generic catch and
         * shows E.
         */
        private IISDPA objIsdPa = null;
        private IISDPAConexao objpaconn = null;
        private IISDPAConexaoSistemaSeguranca objIsdpaconnseg = null;
        private ISDPAStatusRecepcao objrecebestatus;
        private ISDStatus objStatus;
        private ISDInfoServidor objInfo = null;
        String strDadosLogs = "";
        /**
         * strNomeServidor stays empty until infoServ succeeds, so log lines written before that
         * have an empty server field. strNomeAplic tags every log line.
         */
        String strNomeServidor = "", strNomeAplic = "CCSRstCSegJv";
        String strNovaSenha = "", strConfirmaSenha = "", strAutorizado = "";
        String strUsuario = "", strSenha = "";
        /**
         * blTemErro is reset at the start of each counted step and set by either catch; loop reads
         * it right after each call to decide whether to retry, disconnect or stop. blLoop is true
         * only while loop runs, and makes the steps skip their own start log line and timestamp
         * labels.
         */
        boolean blExceptionIsd = false, blException = false, blLoop = false, blTemErro = false;
 
        //Tratando o Evento dos Botoes
        public void actionPerformed(ActionEvent e)
        {
            // muda o ponteiro do mouse
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // inicia as Variaveis
            lQtdeExecReg = 0;
            // Every press zeroes the shared counters and clears the timestamp labels before
            // dispatch, so the counts shown cover this press only. Parar Loop also comes through
            // here, so stopping a running loop zeroes the counters the loop thread is still
            // incrementing.
            lQtdeErrosReg = 0;
            lQtdeExecCon = 0;
            lQtdeErrosCon = 0;
            lQtdeExecTx = 0;
            lQtdeErrosTx = 0;
            lQtdeExecRx = 0;
            lQtdeErrosRx = 0;
            lQtdeExecDesc = 0;
            lQtdeErrosDesc = 0;
            lblDataInic.setText("");
            lblHoraInic.setText("");
            lblDataFim.setText("");
            lblHoraFim.setText("");

            // Dispatch by event source. Loop runs on its own thread so the event thread stays free
            // to deliver the Parar Loop press. The other steps run on the event thread, and the
            // window waits until their library call returns.
            if(e.getSource() == butRegistra)
                registra();
            else if(e.getSource() == butConecta)
                conecta();
            else if(e.getSource() == butTransmite)
                transmite();
            else if(e.getSource() == butRecebe)
                recebe();
            else if(e.getSource() == butDesconecta)
                desconecta();
            else if(e.getSource() == butInfo)
                infoServ();
            else if(e.getSource() == butLoop)
                new Thread(this::loop).start(); // o botao Parar Loop continua atendido
            else if(e.getSource() == butPararLoop)
                blContinuaLoop = false;
            else if(e.getSource() == butLimpar)
                limpar();

            // Reached right after the loop thread starts, so the wait cursor covers single steps
            // only, not a running loop.
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }// fim do metodo actionPerformed

        /**
         *  Trabalhar com o botao Registra
         */
        private void registra()
        {
            // contador do registra
            lQtdeExecReg++;
            // Counts the attempt before calling, so Qtde.Exec includes failures. Outside a loop it
            // logs a start line and stamps the start time, then creates the object through
            // ISDPAFactory for the number typed in Serviço, then stamps the end time; the new
            // object replaces any earlier one in objIsdPa.
            lblQtdeExecRegistra.setText(Long.toString(lQtdeExecReg));
            // inicia as variaveis
            blTemErro = false;
            blException = false;
            blExceptionIsd = false;
            try
            {
                if (blLoop == false)
                {
                    strDadosLogs = txaLogs.getText();
                    setDataHora();
                    lblDataInic.setText(strData);
                    lblHoraInic.setText(strHora);
                    txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "  " + strNomeServidor +
                                                   "  " + "Registrando aplicacao no servidor" + "\n");
                    gravarDados();
                }
                // A non-numeric Serviço value makes parseInt throw NumberFormatException, which
                // lands in the generic catch and shows E. On any failure objIsdPa keeps whatever
                // it held before.
                objIsdPa = ISDPAFactory.criarObjeto("CCompSeg", Integer.parseInt(txtServico.getText()));
                if (blLoop == false)
                {
                    setDataHora();
                    lblDataFim.setText(strData);
                    lblHoraFim.setText(strHora);
                }
            }
            catch (ISDException erro)
            {
                // Library errors log the failing function, main and secondary codes, and the
                // message. The code label uses Float.toString, so a code of 12 shows as 12.0.
                lQtdeErrosReg++;
                strDadosLogs = txaLogs.getText();
                setDataHora();
                txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "  " + strNomeServidor +
                                               "  " + "Erro no metodo: " + erro.getFuncaoErro() + "  " + "Codigo de erro: " + erro.getCodigoErro() +
                                               "  " + "Erro Sec: " + erro.getCodigoErroSecundario() + "  " + "Msg Erro: " + erro.getMensagem() + " \n");
                blExceptionIsd = true;
                blTemErro = true;
                lblQtdeErrosRegistra.setText(Long.toString(lQtdeErrosReg));
                lblCodRetRegistra.setText(Float.toString(erro.getCodigoErro()));
                erro.printStackTrace();
            }
            catch (Exception erro)
            {
                // Any other exception logs only a generic line and shows E as the return code,
                // with no library details.
                strDadosLogs = txaLogs.getText();
                setDataHora();
                txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Exception Erro" + "\n");
                blException = true;
                blTemErro = true;
                lQtdeErrosReg++;
                lblQtdeErrosRegistra.setText(Long.toString(lQtdeErrosReg));
                lblCodRetRegistra.setText("E");
                erro.printStackTrace();
            }
            try
            {
                // Runs after the catches so an error line added above also reaches the file.
                gravarDados();
            }
            catch (Exception erro)
            {
                erro.printStackTrace();
            }
        } // fim do metodo registra

        /**
         *  Trabalhar com o botao Conecta
         */
        private void conecta()
        {
            // Reads the transaction name from the Aplicacao field. It then opens the
            // security-system connection with a fixed user and password and null new-password,
            // confirmation and authorisation values, and passes that connection to
            // conectarTransacao. The security connection must come first because the transaction
            // call takes it as an argument.
            strAplic = new String(txtAplicacao.getText());
            // contador do Conecta
            lQtdeExecCon++;
            lblQtdeExecConecta.setText(Long.toString(lQtdeExecCon));
            // inicia as variaveis
            blTemErro = false;
            blException = false;
            blExceptionIsd = false;
            strNovaSenha = null;
            strConfirmaSenha = null;
            strAutorizado = null;
            strUsuario = new String("0000001");
            strSenha = new String("<SENHA>");
            try
            {
                if (blLoop == false)
                {
                    strDadosLogs = txaLogs.getText();
                    setDataHora();
                    lblDataInic.setText(strData);
                    lblHoraInic.setText(strHora);
                    txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "  " + strNomeServidor +
                                                   "  " + "Conectando a transação" + "\n");
                    gravarDados();
                }
                // Needs objIsdPa from a successful registra. If this call fails, the transaction
                // call is skipped and objpaconn keeps its earlier value, which a following
                // desconecta will still try to close.
                objIsdpaconnseg = objIsdPa.conectarSistemaSeguranca(null, 1, strUsuario, strSenha, strNovaSenha, strConfirmaSenha, strAutorizado, '1');
                objpaconn = objIsdPa.conectarTransacao(strAplic, objIsdpaconnseg);
                if (blLoop == false)
                {
                    setDataHora();
                    lblDataFim.setText(strData);
                    lblHoraFim.setText(strHora);
                }
            }
            catch (ISDException erro)
            {
                lQtdeErrosCon++;
                strDadosLogs = txaLogs.getText();
                setDataHora();
                txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic +  "  " + "  " + strNomeServidor +
                                               "  " + "Erro no metodo: " + erro.getFuncaoErro() + "  " + "Codigo de erro: " + erro.getCodigoErro() +
                                               "  " + "Erro Sec: " + erro.getCodigoErroSecundario() + "  " + "Msg Erro: " + erro.getMensagem() + " \n");
                lblQtdeErrosConecta.setText(Long.toString(lQtdeErrosCon));
                lblCodRetConecta.setText(Float.toString(erro.getCodigoErro()));
                blExceptionIsd = true;
                blTemErro = true;
                erro.printStackTrace();
            }
            catch (Exception erro)
            {
                strDadosLogs = txaLogs.getText();
                setDataHora();
                txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Exception Erro" + "\n");
                blException = true;
                blTemErro = true;
                lQtdeErrosCon++;
                lblQtdeErrosConecta.setText(Long.toString(lQtdeErrosCon));
                lblCodRetConecta.setText("E");
                erro.printStackTrace();
            }
            try
            {
                gravarDados();
            }
            catch (Exception erro)
            {
                erro.printStackTrace();
            }
        } // fim do metodo conecta

        /**
         *  Trabalhar com o botao Transmite
         */
        private void transmite()
        {
            // Encodes the TX Dados text in EBCDIC code page 037 and sends it over objpaconn. The
            // 11-byte initial buffer is replaced by the array getBytes returns, so the sent length
            // follows the text: the default 00010000001 gives 11 bytes, one per character.
            String strSaida;
            byte bufConv[] = new byte[11];
            // contador do Transmite
            lQtdeExecTx++;
            lblQtdeExecTransmite.setText(Long.toString(lQtdeExecTx));
            // inicia as variaveis
            blTemErro = false;
            blException = false;
            blExceptionIsd = false;
            try
            {
                strSaida = txtTxDados.getText();
                bufConv = strSaida.getBytes("Cp037");
                if (blLoop == false)
                {
                    strDadosLogs = txaLogs.getText();
                    setDataHora();
                    lblDataInic.setText(strData);
                    lblHoraInic.setText(strHora);
                    txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "  " + strNomeServidor +
                                                   "  " + "Transmitindo os dados" + "\n");
                    gravarDados();
                }
                objpaconn.transmitir(bufConv);
                if (blLoop == false)
                {
                    setDataHora();
                    lblDataFim.setText(strData);
                    lblHoraFim.setText(strHora);
                }
            }
            catch (ISDException erro)
            {
                lQtdeErrosTx++;
                lblQtdeErrosTransmite.setText(Long.toString(lQtdeErrosTx));
                strDadosLogs = txaLogs.getText();
                lblCodRetTransmite.setText(Float.toString(erro.getCodigoErro()));
                setDataHora();
                txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "  " + strNomeServidor +
                                               "  " + "Erro no metodo: " + erro.getFuncaoErro() + "  " + "Codigo de erro: " + erro.getCodigoErro() +
                                               "  " + "Erro Sec: " + erro.getCodigoErroSecundario() + "  " + "Msg Erro: " + erro.getMensagem() + " \n");
                blExceptionIsd = true;
                blTemErro = true;
                erro.printStackTrace();
            }
            catch (Exception erro)
            {
                strDadosLogs = txaLogs.getText();
                setDataHora();
                txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Exception Erro" + "\n");
                blException = true;
                blTemErro = true;
                lQtdeErrosTx++;
                lblQtdeErrosTransmite.setText(Long.toString(lQtdeErrosTx));
                lblCodRetTransmite.setText("E");
                erro.printStackTrace();
            }
            try
            {
                gravarDados();
            }
            catch (Exception erro)
            {
                erro.printStackTrace();
            }
        } // fim do metodo Transmite

        /**
         *  Trabalhar com o botao Recebe
         */
        private void recebe()
        {
            // Reads replies over objpaconn and shows each reply's status and application return
            // code. It decodes each buffer from code page 037 and appends it to the Dados field,
            // which only Limpar clears, so data from earlier receives stays in front.
            String strEntrada, strDados;
            int iStatusRx = 0, iCodRetApl = 0;
            // contador do Recebe
            strEntrada = new String();
            strDados = new String();
            lQtdeExecRx++;
            lblQtdeExecRecebe.setText(Long.toString(lQtdeExecRx));
            // inicia as variaveis
            blTemErro = false;
            blException = false;
            blExceptionIsd = false;
            try
            {
                if (blLoop == false)
                {
                    strDadosLogs = txaLogs.getText();
                    setDataHora();
                    lblDataInic.setText(strData);
                    lblHoraInic.setText(strHora);
                    txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "  " + strNomeServidor +
                                                   "  " + "Recebendo os dados" + "\n");
                    gravarDados();
                }
                // Keeps reading while the reception status is 0 or 16 and the application code is
                // 0. With replies of status 16, then 16, then 4, all with code 0, three reads are
                // made and all three buffers are appended. A nonzero application code also ends
                // the loop after its buffer is shown. Both values start at 0, so the first read is
                // always made.
                while (((iStatusRx == 0) || (iStatusRx == 16)) && (iCodRetApl == 0))
                {

                    objrecebestatus = objpaconn.receber();
                    byte bufRx[] = objrecebestatus.getBufferRx();
                    iStatusRx = objrecebestatus.getStatusRecepcao();
                    lblCodRetRecebe.setText(Integer.toString(iStatusRx));
                    iCodRetApl = objrecebestatus.getCodRetornoAplicacao();
                    lblCodRetAplic.setText(Integer.toString(iCodRetApl));

                    strEntrada = new String(bufRx, 0, bufRx.length, "Cp037");

                    strDados = txtRxDados.getText();
                    txtRxDados.setText(strDados + strEntrada);
                }
                if (blLoop == false)
                {
                    setDataHora();
                    lblDataFim.setText(strData);
                    lblHoraFim.setText(strHora);
                }
            }
            catch (ISDException erro)
            {
                // On a library error partway through, data already appended stays in the Dados
                // field, and the status label is overwritten with the error code.
                lQtdeErrosRx++;
                lblQtdeErrosRecebe.setText(Long.toString(lQtdeErrosRx));
                lblCodRetRecebe.setText(Float.toString(erro.getCodigoErro()));
                strDadosLogs = txaLogs.getText();
                setDataHora();
                txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "  " + strNomeServidor +
                                               "  " + "Erro no metodo: " + erro.getFuncaoErro() + "  " + "Codigo de erro: " + erro.getCodigoErro() +
                                               "  " + "Erro Sec: " + erro.getCodigoErroSecundario() + "  " + "Msg Erro: " + erro.getMensagem() + " \n");
                blExceptionIsd = true;
                blTemErro = true;
                erro.printStackTrace();
            }
            catch (Exception erro)
            {
                strDadosLogs = txaLogs.getText();
                setDataHora();
                txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Exception Erro" + "\n");
                blException = true;
                blTemErro = true;
                lQtdeErrosRx++;
                lblQtdeErrosRecebe.setText(Long.toString(lQtdeErrosRx));
                lblCodRetRecebe.setText("E");
                erro.printStackTrace();
            }
            try
            {
                gravarDados();
            }
            catch (Exception erro)
            {
                erro.printStackTrace();
            }
        } // fim do metodo Recebe

        /**
         *  Trabalhar com o botao Desconecta
         */
        private void desconecta()
        {
            // contador do Desconecta
            lQtdeExecDesc++;
            // Closes the security connection first, then the transaction, each only if it was ever
            // set. The references are not cleared afterwards, so pressing Desconecta again calls
            // both disconnects on the same objects. If the first disconnect throws, the second is
            // skipped.
            lblQtdeExecDesconecta.setText(Long.toString(lQtdeExecDesc));
            // inicia as variaveis
            blTemErro = false;
            blException = false;
            blExceptionIsd = false;
            try
            {
                if (blLoop == false)
                {
                    strDadosLogs = txaLogs.getText();
                    setDataHora();
                    lblDataInic.setText(strData);
                    lblHoraInic.setText(strHora);
                    txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "  " + strNomeServidor +
                                                   "  " + "Desconectando a Transação" + "\n");
                    gravarDados();
                }
                if (objIsdpaconnseg != null)
                    objIsdpaconnseg.desconectarSistemaSeguranca();
                if (objpaconn != null)
                    objpaconn.desconectarTransacao();
                if (blLoop == false)
                {
                    setDataHora();
                    lblDataFim.setText(strData);
                    lblHoraFim.setText(strHora);
                }
            }
            catch (ISDException erro)
            {
                lQtdeErrosDesc++;
                lblQtdeErrosDesconecta.setText(Long.toString(lQtdeErrosDesc));
                lblCodRetDesconecta.setText(Float.toString(erro.getCodigoErro()));
                strDadosLogs = txaLogs.getText();
                setDataHora();
                txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "  " + strNomeServidor +
                                               "  " + "Erro no metodo: " + erro.getFuncaoErro() + "  " + "Codigo de erro: " + erro.getCodigoErro() +
                                               "  " + "Erro Sec: " + erro.getCodigoErroSecundario() + "  " + "Msg Erro: " + erro.getMensagem() + " \n");
                blExceptionIsd = true;
                blTemErro = true;
                erro.printStackTrace();
            }
            catch (Exception erro)
            {
                lQtdeErrosDesc++;
                lblQtdeErrosDesconecta.setText(Long.toString(lQtdeErrosDesc));
                lblCodRetDesconecta.setText("E");
                strDadosLogs = txaLogs.getText();
                setDataHora();
                txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Exception Erro" + "\n");
                blException = true;
                blTemErro = true;
                erro.printStackTrace();
            }
            try
            {
                gravarDados();
            }
            catch (Exception erro)
            {
                erro.printStackTrace();
            }
        } // fim do metodo Desconecta

        /**
         *  Trabalhar com o botao Info
         */
        private void infoServ()
        {
            // inicia as variaveis
            blException = false;
            // Asks the server for its information over objpaconn and keeps the server name for
            // later log lines. Unlike the other steps it has no counters and leaves blTemErro
            // untouched, so loop never counts an info failure as a failed cycle.
            blExceptionIsd = false;
            try
            {
                if (blLoop == false)
                {
                    strDadosLogs = txaLogs.getText();
                    setDataHora();
                    lblDataInic.setText(strData);
                    lblHoraInic.setText(strHora);
                    txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Acessando Informações do Servidor" + "\n");
                    gravarDados();
                }

                objInfo = objpaconn.consultarInfoServidor();
                lblServidor.setText(objInfo.getNomeServidor());
                strNomeServidor = objInfo.getNomeServidor();
                if (blLoop == false)
                {
                    setDataHora();
                    lblDataFim.setText(strData);
                    lblHoraFim.setText(strHora);
                }
            }
            catch (ISDException erro)
            {
                lblCodRetInfo.setText(Float.toString(erro.getCodigoErro()));
                strDadosLogs = txaLogs.getText();
                setDataHora();
                txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Erro no metodo: " +
                                               erro.getFuncaoErro() + "  " + "Codigo de erro: " + erro.getCodigoErro() + "  " + "Erro Sec: " +
                                               erro.getCodigoErroSecundario() + "  " + "Msg Erro: " + erro.getMensagem() + " \n");
                blExceptionIsd = true;
                erro.printStackTrace();
            }
            catch (Exception erro)
            {
                strDadosLogs = txaLogs.getText();
                setDataHora();
                txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Exception Erro" + "\n");
                blException = true;
                lblCodRetInfo.setText("E");
                erro.printStackTrace();
            }
            try
            {
                gravarDados();
            }
            catch (Exception erro)
            {
                erro.printStackTrace();
            }
        } // fim do metodo Info

        /**
         *  Trabalhar com o botao Loop
         */
        private void loop()
        {
            // inicia as variaveis
            long lContLoop = 0, lQtdeExecLoop, lContLogs = 0, lQtdeExecLogs, lQtdeExecComErros = 0, lQtdeExecSemErros = 0;
            // Parsed before any control is disabled. A non-numeric or out-of-int-range value
            // throws out of the loop thread, which then ends with the window unchanged.
            lQtdeExecLoop = Integer.parseInt(txtQtdeLoop.getText());
            lQtdeExecLogs = Integer.parseInt(txtQtdeExecLog.getText());
            // desabilita os botoes
            butRegistra.setEnabled(false);
            // Every control that could start a step or change a setting is disabled. Parar Loop
            // stays enabled, since it is how a run is ended early.
            butConecta.setEnabled(false);
            butTransmite.setEnabled(false);
            butRecebe.setEnabled(false);
            butDesconecta.setEnabled(false);
            butLoop.setEnabled(false);
            butLimpar.setEnabled(false);
            butInfo.setEnabled(false);
            txtQtdeLoop.setEnabled(false);
            txtQtdeExecLog.setEnabled(false);
            txtServico.setEnabled(false);
            txtAplicacao.setEnabled(false);
            chkPararErro.setEnabled(false);
            // Set on this thread, so the loop starts running even if a Parar Loop press set the
            // flag false earlier.
            blContinuaLoop = true;
            boolean blFlagReg, blContinua;
            // blLoop suppresses each step's own start line and timestamps. During the run the log
            // gets only errors, periodic summaries, and the start and end lines; the log area is
            // emptied first.
            blLoop = true;
            txaLogs.setText("");
            strDadosLogs = txaLogs.getText();
            setDataHora();
            lblDataInic.setText(strData);
            lblHoraInic.setText(strHora);
            txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "=====>>  Inicio do Loop  <<=====" + "\n");
            gravarDados();
            // One pass is one full cycle: register, connect, info, transmit, receive, disconnect.
            // A failed cycle is counted once in lQtdeExecComErros, either in the stop-on-error
            // branch that breaks out or in the else near the end.
            while (blContinuaLoop == true)
            {
                lContLoop++;
                lContLogs++;
                blFlagReg = true;
                blContinua = true;
                // Registration is retried until it succeeds. It gives up only when stop-on-error
                // is checked, counting the cycle as failed, or when Parar Loop has been pressed.
                // Without either, a registration that keeps failing keeps this inner loop running.
                while (blFlagReg == true)
                {
                    registra();
                    if (blTemErro == true)
                    {
                        if (blPararErro == true)
                        {
                            lQtdeExecComErros++;
                            break;
                        }
                        if (blContinuaLoop == false)
                            break;
                    }
                    else
                        blFlagReg = false;
                }
                // registro interrompido sem sucesso: encerra o loop
                if (blFlagReg == true)
                    break;
                // Reached only after registration succeeded. A connect failure calls desconecta to
                // close whatever an earlier or partial connection left, and skips the rest of the
                // cycle. Info is queried only after a successful connect.
                conecta();
                if (blTemErro == true)
                {
                    desconecta();
                    blContinua = false;
                    if (blPararErro == true)
                    {
                        lQtdeExecComErros++;
                        break;
                    }
                }
                else
                    infoServ();
                // Transmit and receive each run only while blContinua is still true. Each failure
                // disconnects, marks the cycle failed and, with stop-on-error, ends the loop.
                if (blContinua == true)
                {
                    transmite();
                    if (blTemErro == true)
                    {
                        desconecta();
                        blContinua = false;
                        if (blPararErro == true)
                        {
                            lQtdeExecComErros++;
                            break;
                        }
                    }
                }
                if (blContinua == true)
                {
                    recebe();
                    if (blTemErro == true)
                    {
                        desconecta();
                        blContinua = false;
                        if (blPararErro == true)
                        {
                            lQtdeExecComErros++;
                            break;
                        }
                    }
                }
                // Only a fully successful cycle disconnects here and counts as one without errors.
                if (blContinua == true)
                {
                    desconecta();
                    lQtdeExecSemErros++;
                }
                else
                    lQtdeExecComErros++;
                // A summary line is written every lQtdeExecLogs cycles, and the counter restarts.
                // With the defaults 500 and 100, summaries appear after cycles 100, 200, 300, 400
                // and 500. A value of 0 or less never matches, so no periodic summaries are
                // written.
                if (lContLogs == lQtdeExecLogs)
                {
                    lContLogs = 0;
                    strDadosLogs = txaLogs.getText();
                    setDataHora();
                    txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Qtde.Exec.: " +
                                                   lContLoop + "  " + "Qtde.Exec.Sem Erros: " + lQtdeExecSemErros +
                                                   "  " + "Qtde.Exec.Com Erros: " + lQtdeExecComErros + " \n");
                    gravarDados();
                }
                // The cycle limit is checked after the cycle runs, so lContLoop is at least 1
                // here. A limit of 0 or less never matches, and the loop then runs until Parar
                // Loop or a stop on error.
                if (lContLoop == lQtdeExecLoop)
                    break;
            }
            // Reached by the count limit, by Parar Loop, or by any stop-on-error or
            // abandoned-registration break. The final line repeats the totals at that point.
            strDadosLogs = txaLogs.getText();
            setDataHora();
            lblDataFim.setText(strData);
            lblHoraFim.setText(strHora);
            txaLogs.setText(strDadosLogs + strData + "  " + strHora + "  " + strNomeAplic + "  " + "Fim do Loop => " +
                                           "  " + "Qtde.Exec.: " + lContLoop + "  " + "Qtde.Exec.Sem Erros: " +
                                           lQtdeExecSemErros + "  " + "Qtde.Exec.Com Erros: " + lQtdeExecComErros + " \n");
            gravarDados();
            // Cleared before the buttons are re-enabled, so later single steps log their start
            // lines again.
            blLoop = false;
            // Habilita os botoes
            butRegistra.setEnabled(true);
            butConecta.setEnabled(true);
            butTransmite.setEnabled(true);
            butRecebe.setEnabled(true);
            butDesconecta.setEnabled(true);
            butLoop.setEnabled(true);
            butLimpar.setEnabled(true);
            butInfo.setEnabled(true);
            txtQtdeLoop.setEnabled(true);
            txtQtdeExecLog.setEnabled(true);
            txtServico.setEnabled(true);
            txtAplicacao.setEnabled(true);
            chkPararErro.setEnabled(true);
        } // fim do metodo Loop

        /**
         *  Trabalhar com o botao Limpar
         */
        private void limpar()
        {
            // Limpa os Dados
            txtQtdeLoop.setText("500");
            // Restores the constructor's default field values and placeholder labels, and zeroes
            // the counters. It leaves the chosen log file, the library connection objects and the
            // stored server name as they were, so a connection opened earlier can still be used
            // after clearing.
            txtQtdeExecLog.setText("100");
            txtServico.setText("1");
            txtAplicacao.setText("ISDD0050");
            txtTxDados.setText("00010000001");
            txtRxDados.setText("");
            txaLogs.setText("");
            lblCodRetAplic.setText("--------");
            lblCodRetInfo.setText("--------");
            lblServidor.setText("--------");
            lblCodRetRegistra.setText("--------");
            lblCodRetConecta.setText("--------");
            lblCodRetTransmite.setText("--------");
            lblCodRetRecebe.setText("--------");
            lblCodRetDesconecta.setText("--------");
            lblQtdeExecRegistra.setText("--------");
            lblQtdeExecConecta.setText("--------");
            lblQtdeExecTransmite.setText("--------");
            lblQtdeExecRecebe.setText("--------");
            lblQtdeExecDesconecta.setText("--------");
            lblQtdeErrosRegistra.setText("--------");
            lblQtdeErrosConecta.setText("--------");
            lblQtdeErrosTransmite.setText("--------");
            lblQtdeErrosRecebe.setText("--------");
            lblQtdeErrosDesconecta.setText("--------");
            lblDataInic.setText("--------");
            lblHoraInic.setText("--------");
            lblDataFim.setText("--------");
            lblHoraFim.setText("--------");
            // reinicia os contadores
            lQtdeExecReg = 0;
            lQtdeExecCon = 0;
            lQtdeExecTx = 0;
            lQtdeExecRx = 0;
            lQtdeExecDesc = 0;
            lQtdeErrosReg = 0;
            lQtdeErrosCon = 0;
            lQtdeErrosTx = 0;
            lQtdeErrosRx = 0;
            lQtdeErrosDesc = 0;
        } // fim do metodo Limpar
    }// fim da classe JButtonHandler
}// fim da classe CicloCompSemRstCSegPA
