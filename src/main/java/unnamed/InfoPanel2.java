package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import net.miginfocom.swing.MigLayout;

public class InfoPanel2 extends JPanel implements ChangeArrivalListener {

   private static final String[] TEXTS;

   static {
      // Decodes the two packed text blocks into the text table
      String[] decoded = new String[171];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      char partLength = '\n';
      int pos = -1;
      int key = 18;
      boolean lastBlock = false;
      while (true) {
         pos++;
         String part = data.substring(pos, pos + partLength);
         char[] chars = part.toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 59;
                  break;
               case 1:
                  mask = 7;
                  break;
               case 2:
                  mask = 93;
                  break;
               case 3:
                  mask = 22;
                  break;
               case 4:
                  mask = 40;
                  break;
               case 5:
                  mask = 118;
                  break;
               default:
                  mask = 114;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         pos += partLength;
         if (pos < dataLength) {
            partLength = data.charAt(pos);
            continue;
         }
         if (lastBlock) {
            break;
         }
         lastBlock = true;
         data = "";
         dataLength = data.length();
         partLength = '\u0004';
         pos = -1;
         key = 32;
      }
      TEXTS = decoded;
   }

   private JPanel infoPanel = new JPanel();;
   private Element3 item = null;
   private HTMLEditorKit htmlKit = new HTMLEditorKit();

   private SceneView model = null;

   private ImageIcon statusIcon;
   private ImageIcon resultIcon;
   private ImageIcon stateIcon;
   private ImageIcon flagIcon;
   private ImageIcon extraIcon;
   private String kindLabel;


   private ImageIcon iconOk;
   private ImageIcon iconInfo;
   private ImageIcon iconPass;
   private ImageIcon iconCaution;
   private ImageIcon iconFail;
   private ImageIcon iconUnknown;
   private ImageIcon iconEmpty;

   public InfoPanel2(String style, Session2 session, SceneView sceneView) {
      super();
	  model = sceneView;
	  
	  statusIcon = iconFail;
	  resultIcon = iconFail;
	  stateIcon = iconInfo;
	  flagIcon = iconInfo;
	  extraIcon = iconInfo;
      
      EventHub.getInstance().addListener(this);
      if (model != null) model.setSelectionListener(this);

      try {
    	 String base = TEXTS[33];
         iconOk = IconLoader.loadIconFromParts(base, TEXTS[41], 16);
         iconInfo = IconLoader.loadIconFromParts(base, TEXTS[128], 16);
         iconPass = IconLoader.loadIconFromParts(base, TEXTS[23], 16);
         iconCaution = IconLoader.loadIconFromParts(base, TEXTS[58], 16);
         iconFail = IconLoader.loadIconFromParts(base, TEXTS[43], 16);
         iconUnknown = IconLoader.loadIconFromParts(base, TEXTS[160], 16);
      } catch (Exception e) {
         Log.logger.error(TEXTS[10] + e.getMessage());
      }
	  setLayout(new MigLayout(TEXTS[61]));
	  this.add(infoPanel, TEXTS[11]);
	  item = null;
      addComponentListener(new ResizeHandler(this));
      
      try {
          rebuild();
       } catch (Exception ex) {
        Log.logger.error(Log.stackTrace(ex));
      }
	  
   }

    public void refresh() {
      rebuild();
	}
	
    public void setItem(Element3 item) {
      this.item = item;
      rebuild();
    }
	
	private void fillAllRows() {
		try {
          addRow(TEXTS[144], item.getTitle());
          addRow(TEXTS[64], item.getCategory());
	        if(item.getProperty(TEXTS[52]) != null)
	            addRow(Messages.format(TEXTS[26], new Object[0]), item.getProperty(TEXTS[52]).toString());

	        if(item.getProperty(TEXTS[148]) != null)
	            addTextRow(Messages.format(TEXTS[16], new Object[0]), item.getProperty(TEXTS[148]).toString(), 2, true);

	        addIconOnlyRow(Messages.format(TEXTS[124], new Object[0]), statusIcon);
	        addIconOnlyRow(Messages.format(TEXTS[115], new Object[0]), resultIcon);
	        addIconOnlyRow(Messages.format(TEXTS[135], new Object[0]), stateIcon);
	        addIconRow(Messages.format(TEXTS[74], new Object[0]), flagIcon, 2, true);
		} catch(Exception ex) {
		  Log.logger.error(Log.stackTrace(ex));
        }
   }

	private void fillBasicRows() {
          addRow(TEXTS[144], item.getTitle());
          addRow(TEXTS[64], item.getCategory());
          if(item.getProperty(TEXTS[52]) != null)
            addRow(Messages.format(TEXTS[26], new Object[0]), item.getProperty(TEXTS[52]).toString());

          if(item.getProperty(TEXTS[148]) != null)
            addTextRow(Messages.format(TEXTS[16], new Object[0]), item.getProperty(TEXTS[148]).toString(), 2, true);

          addIconOnlyRow(Messages.format(TEXTS[124], new Object[0]), statusIcon);

          addIconRowFlagged(Messages.format(TEXTS[74], new Object[0]), flagIcon, true);
	}
	
	private void fillDetailRows() {

          addRow(TEXTS[144], item.getTitle());
          addRow(TEXTS[64], item.getCategory());
	    	  if(item.getProperty(TEXTS[52]) != null)
	            addRow(Messages.format(TEXTS[26], new Object[0]), item.getProperty(TEXTS[52]).toString());

	        if(item.getProperty(TEXTS[148]) != null)
	            addTextRow(Messages.format(TEXTS[16], new Object[0]), item.getProperty(TEXTS[148]).toString(), 2, true);

	        addIconOnlyRow(Messages.format(TEXTS[124], new Object[0]), statusIcon);

	        addIconRowFlagged(Messages.format(TEXTS[74], new Object[0]), flagIcon, true);
	        addIconRowFlagged(Messages.format(TEXTS[105], new Object[0]), extraIcon, true);
    }

	private void fillExtendedRows() {
          addRow(TEXTS[55], item.getTitle());
          addRow(TEXTS[1], item.getCategory());
	    	  if(item.getProperty(TEXTS[157]) != null)
	            addRow(Messages.format(TEXTS[141], new Object[0]), item.getProperty(TEXTS[52]).toString());

	        if(item.getProperty(TEXTS[80]) != null)
	            addTextRow(Messages.format(TEXTS[28], new Object[0]), item.getProperty(TEXTS[148]).toString(), 2, true);

	        addIconOnlyRow(Messages.format(TEXTS[81], new Object[0]), statusIcon);

	        addIconRowFlagged(Messages.format(TEXTS[154], new Object[0]), flagIcon, true);
	        addIconRowFlagged(Messages.format(TEXTS[143], new Object[0]), extraIcon, true);

	}
	
	private void fillSpecialRows() {

          addRow(TEXTS[144], item.getTitle());
          addRow(TEXTS[64], item.getCategory());
		  
	        if(item.getProperty(TEXTS[149]) != null)
	            addRow(Messages.format(TEXTS[159], new Object[0]), (String)item.getProperty(TEXTS[62]));

	        if(item.getProperty(TEXTS[118]) != null)
	            addRow(Messages.format(TEXTS[91], new Object[0]), (String)item.getProperty(TEXTS[140]));

	        if(item.getProperty(TEXTS[86]) != null)
	            addRowWithFlag(Messages.format(TEXTS[32], new Object[0]), (String)item.getProperty(TEXTS[147]), true);

	        addRow(Messages.format(TEXTS[106], new Object[0]), kindLabel);

	        addIconOnlyRow(Messages.format(TEXTS[124], new Object[0]), statusIcon);
                addIconRowLevel(Messages.format(TEXTS[99], new Object[0]), resultIcon, 2);
	        addIconRow(Messages.format(TEXTS[74], new Object[0]), flagIcon, 2, true);
	}

	private void addTextRow(String key, String value, int rowHeight, boolean flaggedRow) {
        try {
          JLabel keyLabel = new JLabel("");
          JLabel valueLabel = new JLabel("");
          String layout = "";
          
          if(value == null) value = "";
          
          keyLabel.setText(key);
          keyLabel.setOpaque(true);
          keyLabel.setBackground(new Color(240, 240, 240));
          keyLabel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.gray));
          keyLabel.setHorizontalAlignment(JLabel.RIGHT);
          boldLabel(keyLabel);
          infoPanel.add(keyLabel, TEXTS[30]);
          
          valueLabel.setText(" " + value);
          valueLabel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.gray));
          valueLabel.setOpaque(true);
          valueLabel.setBackground(new Color(240, 240, 240));
          if(flaggedRow) layout += TEXTS[8];
          if(rowHeight > 0) layout += TEXTS[101] + rowHeight;
          infoPanel.add(valueLabel, TEXTS[170] + layout);

        } catch (Exception ex) {
        Log.logger.error(Log.stackTrace(ex));
        }
	}
	
    private void addRow(String key, String value) {
        try {
		addTextRow(key, value, 0, false);
        } catch (Exception ex) {
        Log.logger.error(Log.stackTrace(ex));
        }
    }

    private void addRowWithFlag(String key, String value, boolean flaggedRow) {
	    addTextRow(key, value, 0, flaggedRow);
    }

	private void addIconRow(String key, ImageIcon icon, int rowHeight, boolean flaggedRow) {
	   JLabel keyLabel = new JLabel();
	   JLabel valueLabel = new JLabel();
	   String layout = "";
	   Color background = new Color(240, 240, 240);
       
	   keyLabel.setText(key);
          keyLabel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.gray));
          keyLabel.setHorizontalAlignment(JLabel.RIGHT);
          keyLabel.setOpaque(true);
          boldLabel(keyLabel);
	        infoPanel.add(keyLabel, TEXTS[87]);

		valueLabel.setIcon(icon);
			valueLabel.setOpaque(true);
			if(icon == iconFail) background = new Color(255,220,220);
			if(icon == iconPass) background = new Color(230,255,230);
			if(icon == iconCaution) background = new Color(255,255,230);
			keyLabel.setBackground(background);
			valueLabel.setBackground(background);
		valueLabel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.gray));
		  if(rowHeight > 0) layout += TEXTS[71] + rowHeight;
	  if(flaggedRow) layout += TEXTS[60];
		infoPanel.add(valueLabel, TEXTS[25] + layout);
	}

	private void addIconOnlyRow(String key, ImageIcon icon)
    {
      addIconRow(key, icon, 0, false);
    }

	private void addIconRowFlagged(String key, ImageIcon icon, boolean flaggedRow)
    {
      addIconRow(key, icon, 0, flaggedRow);
    }

	private void addIconRowLevel(String key, ImageIcon icon, int rowHeight)
    {
      addIconRow(key, icon, rowHeight, false);
    }

	   public void addStyleRules(String[] rules) {
	     StyleSheet sheet = htmlKit.getStyleSheet();
	     int index = 0;
	     // with the loop flag set the first rule is added before the length check
	     if(MainToolBar.getOffset() != 0)
	       sheet.addRule(rules[index++]);
	      for(; index < rules.length; index++)
	      sheet.addRule(rules[index]);
	    }

     
	/*
	 *  Specialized rows
	 */
  
  private JPanel buildSection(int mode, int rowCount) {
    
    JLabel infoL = new JLabel();
    JLabel resultL = new JLabel();
    JLabel stateL = new JLabel();
    JLabel flaggedL = new JLabel();
    JLabel extL = new JLabel();
    
    Font f = infoL.getFont();
   
    styleHeader(infoL, f, TEXTS[20]);
    styleHeader(resultL, f, TEXTS[102]);
    styleHeader(stateL, f, TEXTS[31]);
    styleHeader(flaggedL, f, TEXTS[53]);
    styleHeader(extL, f, TEXTS[158]);

    infoPanel.add(infoL, TEXTS[48]);
    infoPanel.add(resultL, TEXTS[48]);
    infoPanel.add(stateL, TEXTS[48]);
    infoPanel.add(flaggedL, TEXTS[48]);
    infoPanel.add(extL, TEXTS[12]);
    
    if(item == null) return infoPanel;

    String iKey = item.getTypeKey();
    if(Flusher.isApplicable(TEXTS[98], item))
       infoPanel = addDetailRow(TEXTS[98], mode, rowCount, infoPanel);
    if(Flusher.isApplicable(TEXTS[121], item))
       infoPanel = addDetailRow(TEXTS[121], mode, rowCount, infoPanel);
    if(Flusher.isApplicable(TEXTS[85], item))
       infoPanel = addDetailRow(TEXTS[85], mode, rowCount, infoPanel);
    if(Flusher.isApplicable(TEXTS[13], item))
       infoPanel = addDetailRow(TEXTS[13], mode, rowCount, infoPanel);
    if(Flusher.isApplicable(TEXTS[166], item))
       infoPanel = addDetailRow(TEXTS[166], mode, rowCount, infoPanel);
      if(Flusher.isApplicable(TEXTS[117], item))
         infoPanel = addDetailRow(TEXTS[117], mode, rowCount, infoPanel);
      if(Flusher.isApplicable(TEXTS[0], item))
         infoPanel = addDetailRow(TEXTS[0], mode, rowCount, infoPanel);
      if(Flusher.isApplicable(TEXTS[50], item))
         infoPanel = addDetailRow(TEXTS[50], mode, rowCount, infoPanel);
      if(Flusher.isApplicable(TEXTS[67], item))
         infoPanel = addDetailRow(TEXTS[67], mode, rowCount, infoPanel);
      if(Flusher.isApplicable(TEXTS[89], item))
         infoPanel = addDetailRow(TEXTS[89], mode, rowCount, infoPanel);
      if(Flusher.isApplicable(TEXTS[129], item))
         infoPanel = addDetailRow(TEXTS[129], mode, rowCount, infoPanel);
      if(Flusher.isApplicable(TEXTS[2], item))
         infoPanel = addDetailRow(TEXTS[2], mode, rowCount, infoPanel);
      if(Flusher.isApplicable(TEXTS[75], item))
         infoPanel = addDetailRow(TEXTS[75], mode, rowCount, infoPanel);
      
      if(Flusher.isApplicable(TEXTS[139], item))
         infoPanel = addDetailRow(TEXTS[139], mode, rowCount, infoPanel);
      if(Flusher.isApplicable(TEXTS[146], item))
         infoPanel = addDetailRow(TEXTS[146], mode, rowCount, infoPanel);
      if(Flusher.isApplicable(TEXTS[27], item))
         infoPanel = addDetailRow(TEXTS[27], mode, rowCount, infoPanel);
      if(Flusher.isApplicable(TEXTS[134], item))
         infoPanel = addDetailRow(TEXTS[134], mode, rowCount, infoPanel);
      if(iKey.equalsIgnoreCase(TEXTS[156]) || iKey.equalsIgnoreCase(TEXTS[132])) {
         infoPanel = addDetailRow(TEXTS[66], mode, rowCount, infoPanel);
         infoPanel = addDetailRow(TEXTS[83], mode, rowCount, infoPanel);
      }
      if(Flusher.isApplicable(TEXTS[35], item))
         infoPanel = addDetailRow(TEXTS[35], mode, rowCount, infoPanel);
    if(Flusher.isApplicable(TEXTS[65], item))
      infoPanel = addDetailRow(TEXTS[65], mode, rowCount, infoPanel);
    if(Flusher.isApplicable(TEXTS[79], item))
      infoPanel = addDetailRow(TEXTS[79], mode, rowCount, infoPanel);
    if(Flusher.isApplicable(TEXTS[126], item))
      infoPanel = addDetailRow(TEXTS[126], mode, rowCount, infoPanel);

    return infoPanel;
  }
  
  private void styleHeader(JLabel label, Font f, final String key) {
    label.setText(Messages.format(key, new Object[0]));
    label.setHorizontalAlignment(JLabel.CENTER);
    label.setBorder(BorderFactory.createLineBorder(Color.gray));
    label.setOpaque(true);
    label.setBackground(Color.white);
    
    label.setFont(f.deriveFont(f.getStyle() ^ Font.BOLD));
  }
	
  private JPanel buildPropertySection(JPanel outerPanel) {

    JLabel nameL = new JLabel();
    JLabel typeL = new JLabel();
    JLabel userL = new JLabel();
    JLabel stateL = new JLabel();
    JLabel resultL = new JLabel();
    
    Font f = nameL.getFont();
   
    styleHeader(nameL, f, TEXTS[123]);
    styleHeader(typeL, f, TEXTS[120]);
    styleHeader(userL, f, TEXTS[138]);
    styleHeader(stateL, f, TEXTS[72]);
    styleHeader(resultL, f, TEXTS[18]);

    infoPanel.add(nameL, TEXTS[100]);
    infoPanel.add(typeL, TEXTS[150]);
    infoPanel.add(stateL, TEXTS[48]);
    infoPanel.add(resultL, TEXTS[59]);
    
    if(item == null) return outerPanel;

    item.getCategory();
    
    if(Flusher.isApplicable(TEXTS[14], item))
      addPropertyRow(outerPanel, TEXTS[34]);
      if(Flusher.isApplicable(TEXTS[54], item))
        addPropertyRow(outerPanel, TEXTS[112]);
      if(Flusher.isApplicable(TEXTS[46], item))
        addPropertyRow(outerPanel, TEXTS[94]);
      if(Flusher.isApplicable(TEXTS[164], item))
        addPropertyRow(outerPanel, TEXTS[82]);
      if(Flusher.isApplicable(TEXTS[17], item))
        addPropertyRow(outerPanel, TEXTS[70]);
      if(Flusher.isApplicable(TEXTS[95], item))
        addPropertyRow(outerPanel, TEXTS[137]);

    return outerPanel;
  }

  private JPanel addPropertyRow(JPanel outerPanel, String iKey) {
    if(item == null) return outerPanel;
    final int kid = 1;
    final int lid = -1;
    String keyPrefix = Messages.format(TEXTS[107], new Object[0]);
    String resultText;
    String stateText;
    String iText; 
    String valueText;
    
    ImageIcon checkIcon = null;
    JLabel auxLabel = null;
    JLabel valueLabel = null;

    int result;
    
    if(iKey.equals(TEXTS[70])) {
        stateText = TEXTS[142];
        iText = Flusher.getThirdThreshold();
        resultText = ("".equals(iText) || iText == null ? "" : keyPrefix + iText + "");
        valueText = item.formatValue(NameParser.buildKey(iKey, -1, -1, false, false, false, false, false));
        result = item.getCheckState(NameParser.buildSuffixedName(iKey, kid, lid));
    } else if(iKey.equals(TEXTS[82])) {
        stateText = TEXTS[145];
        iText = Flusher.getCommonThreshold();
        resultText = ("".equals(iText) || iText == null ? "" : keyPrefix + iText + "");
        valueText = item.formatValue(NameParser.buildKey(iKey, -1, -1, false, false, false, false, true));
        result = item.getCheckState(NameParser.buildSuffixedName(iKey, kid, lid));
    } else if(iKey.equals(TEXTS[94])) {
        stateText = TEXTS[165];
        iText = Flusher.getCommonThreshold();
        resultText = ("".equals(iText) || iText == null ? "" : keyPrefix + iText + "");
        valueText = item.formatValue(NameParser.buildKey(iKey, -1, -1, false, false, false, false, true));
        result = item.getCheckState(NameParser.buildSuffixedName(iKey, kid, lid));
    } else if(iKey.equals(TEXTS[137])) {
        stateText = TEXTS[9];
        iText = Flusher.getSecondThreshold();
        resultText = ("".equals(iText) || iText == null ? "" : keyPrefix + iText + "");
        valueText = item.formatValue(NameParser.buildKey(iKey, -1, -1, false, false, false, false, true));
        result = item.getCheckState(NameParser.buildSuffixedName(iKey, kid, lid));
    } else if(iKey.equals(TEXTS[112])) {
        stateText = TEXTS[167];
        iText = Flusher.getCommonThreshold();
        resultText = ("".equals(iText) || iText == null ? "" : keyPrefix + iText + "");
        valueText = item.formatValue(NameParser.buildKey(iKey, -1, -1, false, false, false, false, true));
        result = item.getCheckState(NameParser.buildSuffixedName(iKey, kid, lid));
    } else if(iKey.equals(TEXTS[34])) {
        stateText = TEXTS[63];
        iText = Flusher.getFirstThreshold();
        resultText = ("".equals(iText) || iText == null ? "" : keyPrefix + iText + "");
        valueText = item.formatValue(NameParser.buildKey(iKey, -1, -1, false, false, false, false, true));
        result = item.getCheckState(NameParser.buildSuffixedName(iKey, kid, lid));
    } else {
        return outerPanel;
    }
        if(result == 1) {
            checkIcon = iconPass;
      } else if(result == 0) {
            checkIcon = iconFail;
      } else {
        checkIcon = iconEmpty;
      }

      auxLabel = createLabel(stateText, true);
      outerPanel.add(auxLabel, TEXTS[48]);
        
      auxLabel = createLabel(resultText, false);
        outerPanel.add(auxLabel, TEXTS[39]);

        auxLabel = createLabel(valueText, false);
        outerPanel.add(auxLabel, TEXTS[48]);
      
        valueLabel = createLabel("", false);
        if(checkIcon != iconEmpty) {
            valueLabel.setIcon(checkIcon);
      }
        outerPanel.add(valueLabel, TEXTS[12]);

    return outerPanel;
  }

  
	public JPanel addDetailRow(String iKey, int kid, int lid, JPanel outerPanel) {

    String resultText = null;
    String iText = null;
    String valueText = null;
    int result = -1;
    String stateText = null;
    String keyPrefix = Messages.format(TEXTS[40], new Object[0]);
    
    ImageIcon checkIcon = null;
    JLabel auxLabel = null;
    JLabel valueLabel = null;

    if(iKey.equals(TEXTS[116])) {
        stateText = TEXTS[22];
        iText = item.formatValue(NameParser.buildKey(iKey, kid, lid, true, false, false, false, true));
        resultText = iText + TEXTS[7] + Flusher.getReferenceThreshold() + "";
        iText = item.formatValue(NameParser.buildKey(iKey, kid, lid, false, false, false, false, true));
        valueText = item.formatValue(NameParser.buildKey(TEXTS[153], kid, lid, false, false, false, false, true));
        result = item.getCheckState(NameParser.buildSuffixedName(iKey, kid, lid));
    } else if(iKey.equals(TEXTS[76])) {
        stateText = TEXTS[103];
        iText = item.formatValue(NameParser.buildKey(iKey, kid, lid, true, false, false, false, true));
        resultText = iText + TEXTS[7] + Flusher.getReferenceThreshold() + "";
        iText = item.formatValue(NameParser.buildKey(iKey, kid, lid, false, false, false, false, true));
        valueText = item.formatValue(NameParser.buildKey(TEXTS[133], kid, lid, false, false, false, false, true));
        result = item.getCheckState(NameParser.buildSuffixedName(iKey, kid, lid));
    } else if(iKey.equals(TEXTS[5])) {
        stateText = Messages.format(TEXTS[29], new Object[0]);
        iText = Flusher.getUpperThreshold();
        resultText = ("".equals(iText) || iText == null ? "" : keyPrefix + iText + "");
        iText = " ";
        valueText = item.formatValue(NameParser.buildKey(iKey, kid, lid, false, false, false, false, false));
        result = item.getCheckState(NameParser.buildSuffixedName(iKey, kid, lid));
    } else if(iKey.equals(TEXTS[151])) {
        stateText = Messages.format(TEXTS[57], new Object[0]);
        iText = Flusher.getLowerThreshold();
        resultText = ("".equals(iText) || iText == null ? "" : keyPrefix + iText + "");
        iText = " ";
        valueText = item.formatValue(NameParser.buildKey(iKey, kid, lid, false, false, false, false, false));
        result = item.getCheckState(NameParser.buildSuffixedName(iKey, kid, lid));
    } else if(iKey.equals(TEXTS[36])) {
        stateText = TEXTS[129];
        iText = Flusher.describeSecondaryLocator(item.getSecondaryLocator());
        resultText = ("".equals(iText) || iText == null ? "" : keyPrefix + iText + "");
        iText = " ";
        valueText = item.formatValue(NameParser.buildKey(iKey, kid, lid, false, false, false, false, true));
        result = item.getCheckState(NameParser.buildSuffixedName(iKey, kid, lid));
    } else if(iKey.equals(TEXTS[19])) {
        stateText = TEXTS[50];
        iText = Flusher.describePrimaryLocator(item.getPrimaryLocator());
        resultText = ("".equals(iText) || iText == null ? "" : keyPrefix + iText + "");
        iText = " ";
        valueText = item.formatValue(NameParser.buildKey(iKey, kid, lid, false, false, false, false, true));
        result = item.getCheckState(NameParser.buildSuffixedName(iKey, kid, lid));
    } else if(iKey.equals(TEXTS[122])) {
        stateText = TEXTS[67];
        iText = Flusher.describePrimaryLocator(item.getPrimaryLocator());
        resultText = ("".equals(iText) || iText == null ? "" : keyPrefix + iText + "");
        iText = " ";
        valueText = item.formatValue(NameParser.buildKey(iKey, kid, lid, false, false, false, false, true));
        result = item.getCheckState(NameParser.buildSuffixedName(iKey, kid, lid));
    } else if(iKey.equals(TEXTS[68])) {
        stateText = TEXTS[146];
        iText = Flusher.describeSecondaryLocator(item.getSecondaryLocator());
        resultText = ("".equals(iText) || iText == null ? "" : keyPrefix + iText + "");
        iText = " ";
        valueText = item.formatValue(NameParser.buildKey(iKey, kid, lid, false, false, false, false, true));
        result = item.getCheckState(NameParser.buildSuffixedName(iKey, kid, lid));
    } else if(iKey.equals(TEXTS[152])) {
        stateText = TEXTS[2];
        iText = Flusher.describePrimaryLocator(item.getPrimaryLocator());
        resultText = ("".equals(iText) || iText == null ? "" : keyPrefix + iText + "");
        iText = " ";
        valueText = item.formatValue(NameParser.buildKey(iKey, kid, lid, false, false, false, false, true));
        result = item.getCheckState(NameParser.buildSuffixedName(iKey, kid, lid));
    } else if(iKey.equals(TEXTS[21])) {
        stateText = TEXTS[75];
        iText = Flusher.describePrimaryLocator(item.getPrimaryLocator());
        resultText = ("".equals(iText) || iText == null ? "" : keyPrefix + iText + "");
        iText = " ";
        valueText = item.formatValue(NameParser.buildKey(iKey, kid, lid, false, false, false, false, true));
        result = item.getCheckState(NameParser.buildSuffixedName(iKey, kid, lid));
    } else if(iKey.equals(TEXTS[161])) {
        stateText = Messages.format(TEXTS[111], new Object[0]);
        iText = Flusher.describePrimaryLocator(item.getPrimaryLocator());
        resultText = ("".equals(iText) || iText == null ? "" : keyPrefix + iText + "");
        iText = " ";
        valueText = item.formatValue(NameParser.buildKey(iKey, kid, lid, false, false, false, false, true));
        result = item.getCheckState(NameParser.buildSuffixedName(iKey, kid, lid));
    } else if(iKey.equals(TEXTS[109])) {
        stateText = TEXTS[139];
        iText = Flusher.describePrimaryLocator(item.getPrimaryLocator());
        resultText = ("".equals(iText) || iText == null ? "" : keyPrefix + iText + "");
        iText = " ";
        valueText = item.formatValue(NameParser.buildKey(iKey, kid, lid, false, false, false, false, true));
        result = item.getCheckState(NameParser.buildSuffixedName(iKey, kid, lid));
    } else if(iKey.equals(TEXTS[162])) {
        stateText = TEXTS[42];
        iText = Flusher.describeBaseLocator(item.getBaseLocator());
        resultText = ("".equals(iText) || iText == null ? "" : keyPrefix + iText + "");
        iText = " ";
        valueText = item.formatValue(NameParser.buildKey(iKey, kid, lid, false, false, false, false, true));
        result = item.getCheckState(NameParser.buildSuffixedName(iKey, kid, lid));
    } else if(iKey.equals(TEXTS[125])) {
        stateText = Messages.format(TEXTS[73], new Object[0]);
        iText = Flusher.describeItem(item);
        resultText = ("".equals(iText) || iText == null ? "" : keyPrefix + iText + "");
        iText = " ";
        valueText = item.formatValue(NameParser.buildKey(iKey, kid, lid, false, false, false, false, true));
        result = item.getCheckState(NameParser.buildSuffixedName(iKey, kid, lid));
    } else if(iKey.equals(TEXTS[97])) {
        stateText = Messages.format(TEXTS[155], new Object[0]);
        iText = Flusher.describeItem(item);
        resultText = ("".equals(iText) || iText == null ? "" : keyPrefix + iText + "");
        iText = " ";
        valueText = item.formatValue(NameParser.buildKey(iKey, kid, lid, false, false, false, false, true));
        result = item.getCheckState(NameParser.buildSuffixedName(iKey, kid, lid));
    } else if(iKey.equals(TEXTS[90])) {
        stateText = Messages.format(TEXTS[163], new Object[0]);
        iText = Flusher.describeItem(item);
        resultText = ("".equals(iText) || iText == null ? "" : keyPrefix + iText + "");
        iText = " ";
        valueText = item.formatValue(NameParser.buildKey(iKey, kid, lid, false, false, false, false, true));
        result = item.getCheckState(NameParser.buildSuffixedName(iKey, kid, lid));
    } else if(iKey.equals(TEXTS[92])) {
        stateText = "";
        iText = Flusher.describeSecondaryLocator(item.getSecondaryLocator());
        resultText = ("".equals(iText) || iText == null ? "" : keyPrefix + iText + "");
        iText = " ";
        valueText = item.formatValue(NameParser.buildKey(TEXTS[84], kid, lid, false, false, false, false, true));
        result = item.getCheckState(NameParser.buildSuffixedName(iKey, kid, lid));
    } else if(iKey.equals(TEXTS[96])) {
        stateText = "";
        iText = Flusher.describePrimaryLocator(item.getPrimaryLocator());
        resultText = ("".equals(iText) || iText == null ? "" : keyPrefix + iText + "");
        iText = " ";
        valueText = item.formatValue(NameParser.buildKey(TEXTS[51], kid, lid, false, false, false, false, true));
        result = item.getCheckState(NameParser.buildSuffixedName(iKey, kid, lid));
    } else if(iKey.equals(TEXTS[3])) {
        stateText = "";
        iText = Flusher.describePrimaryLocator(item.getPrimaryLocator());
        resultText = ("".equals(iText) || iText == null ? "" : keyPrefix + iText + "");
        iText = " ";
        valueText = item.formatValue(NameParser.buildKey(TEXTS[93], kid, lid, false, false, false, false, true));
        result = item.getCheckState(NameParser.buildSuffixedName(iKey, kid, lid));
    } else if(iKey.equals(TEXTS[78])) {
        stateText = "";
        iText = item.formatValue(NameParser.buildKey(iKey, kid, lid, true, false, false, false, true));
        resultText = iText + TEXTS[38] + item.getReferenceText(iKey) + "";
        iText = item.formatValue(NameParser.buildKey(iKey, kid, lid, false, false, false, false, true));
        valueText = item.formatValue(NameParser.buildKey(TEXTS[88], kid, lid, false, false, false, false, true));
        result = item.getCheckState(NameParser.buildSuffixedName(iKey, kid, lid));
    } else if(iKey.equals(TEXTS[77])) {
        stateText = "";
        iText = item.formatValue(NameParser.buildKey(iKey, kid, lid, true, false, false, false, true));
        resultText = iText + TEXTS[7] + item.getReferenceText(iKey) + "";
        iText = item.formatValue(NameParser.buildKey(iKey, kid, lid, false, false, false, false, true));
        valueText = item.formatValue(NameParser.buildKey(TEXTS[127], kid, lid, false, false, false, false, true));
        result = item.getCheckState(NameParser.buildSuffixedName(iKey, kid, lid));
    } else if(iKey.equals(TEXTS[56])) {
        stateText = "";
        iText = item.formatValue(NameParser.buildKey(iKey, kid, lid, true, false, false, false, true));
        resultText = iText + TEXTS[7] + item.getReferenceText(iKey) + "";
        iText = item.formatValue(NameParser.buildKey(iKey, kid, lid, false, false, false, false, true));
        valueText = item.formatValue(NameParser.buildKey(TEXTS[113], kid, lid, false, false, false, false, true));
        result = item.getCheckState(NameParser.buildSuffixedName(iKey, kid, lid));
    } else if(iKey.equals(TEXTS[114])) {
        stateText = Messages.format(TEXTS[6], new Object[0]);
        iText = Flusher.describePrimaryLocator(item.getPrimaryLocator());
        resultText = ("".equals(iText) || iText == null ? "" : keyPrefix + iText + "");
        iText = " ";
        valueText = item.formatValue(NameParser.buildKey(TEXTS[15], kid, lid, false, false, false, false, true));
        result = item.getCheckState(NameParser.buildSuffixedName(iKey, kid, lid));
    }
    
    if(result == 1)
      checkIcon = iconPass;

    else if(result == 0)
      checkIcon = iconFail;
      
    else checkIcon = iconEmpty;

        auxLabel = createLabel(stateText, true);
        outerPanel.add(auxLabel, TEXTS[48]);
        
        auxLabel = createLabel(resultText, false);
        outerPanel.add(auxLabel, TEXTS[48]);
        
        auxLabel = createLabel(iText, false);
        outerPanel.add(auxLabel, TEXTS[48]);
        
        auxLabel = createLabel(valueText, false);
        outerPanel.add(auxLabel, TEXTS[48]);

        valueLabel = createLabel("", false);
        if(checkIcon != iconEmpty) {
            valueLabel.setIcon(checkIcon);
      }
      
        outerPanel.add(valueLabel, TEXTS[12]);

	  return outerPanel;

  }
  
  private JLabel createLabel(String iText, boolean bold) {
    JLabel auxLabel = new JLabel();
    auxLabel.setText(iText);
    auxLabel.setBorder(BorderFactory.createLineBorder(Color.lightGray));
    auxLabel.setHorizontalAlignment(JLabel.CENTER);
    
    if(bold) boldLabel(auxLabel);
    
    auxLabel.setOpaque(true);
    auxLabel.setBackground(Color.white);

    return auxLabel;
  }
  
  private void boldLabel(JLabel l) {
    Font f = l.getFont();
    int oldStyle = f.getStyle();
    int newStyle = oldStyle | Font.BOLD;
    f = f.deriveFont(newStyle);
    l.setFont(f);
  }
  
   final void rebuild() {

	    final int m = MainToolBar.getMode();
	    if(model == null) return;
	    
	    infoPanel.removeAll();
	    infoPanel.revalidate();
	    infoPanel.repaint();
        
        infoPanel.setLayout(new MigLayout(TEXTS[110], TEXTS[104], TEXTS[69]));
	    
	       int kid = model.getDisplayMode();
	       kindLabel = kid == 2 ? TEXTS[47] : TEXTS[119];
	       if(item == null) return;

	       String iKey = item.getTypeKey();
	       statusIcon = (item.isValid(kid)) ? iconPass : iconEmpty;
	       int state = item.getConnectionState();
	       if(state == 1) {
	    	   resultIcon = iconOk;
	           stateIcon = (item.getConfigurationState() == 1) ? iconCaution : (item.getConfigurationState() == 0) ? iconFail : stateIcon;
	       } else if(state == 0) {
	    	   resultIcon = iconUnknown;
	       }

	       int result = item.getModeState(kid);
	       if(result == 1)
	    	   flagIcon = iconPass;
	       else if(result == 0)
	    	   flagIcon = iconFail;

	       result = item.getFlagState(TEXTS[49]);
	       // the pass icon only stays while the state flag is set
	       if(result == 1 && m != 0)
	    	   extraIcon = iconPass;
	       else if(result == 0)
	    	   extraIcon = iconFail;
	       else
	    	   extraIcon = iconFail;

	       int step;
	       if(iKey.equals(TEXTS[168])) step = 0;
	       else if(iKey.equals(TEXTS[130])) step = 1;
	       else if(iKey.equals(TEXTS[131])) step = 2;
	       else if(iKey.equals(TEXTS[37])) step = 3;
	       else if(iKey.equals(TEXTS[108])) step = 4;
	       else if(iKey.equals(TEXTS[45])) step = 5;
	       else step = 6;

	       // while the state flag is cleared the following row groups are added as well
	       switch (step) {
			case 0:
				fillAllRows();
                                if(m != 0) break;
			case 1:
				fillBasicRows();
                                if(m != 0) break;
			case 2:
				fillSpecialRows();
                                if(m != 0) break;
			case 3:
				fillSpecialRows();
                                if(m != 0) break;
			case 4:
				fillDetailRows();
                                if(m != 0) break;
			case 5:
				fillExtendedRows();
                                if(m != 0) break;
			default:
				addRow("", Messages.format(TEXTS[24], new Object[0]));
		}

      buildSection(kid, -1);
      Element3 c = Flusher.getRelated(item);
      if(c != null) {
        if(c instanceof CornerPanel) {
          if(TEXTS[169].equals(c.getCategory())) {
            addRowWithFlag(Messages.format(TEXTS[136], new Object[0]), item.getLabel()+TEXTS[44]+c.getLabel(), true);
            buildPropertySection(infoPanel);
          }
        }
      }
      
   }
	
	
  @Override
  public void onChange(ChangeEvent3 event) {
    final int m = MainToolBar.getMode();
    switch (event.getType()) {
      case SRC_LOCATOR_NAME_MODIFIED:
      case NAME_MODIFIED:
      case ITEM_GROUP_MODIFIED:
      case COMMENTS_MODIFIED:
      case HYPERLINK_MODIFIED:
      case CREATE_MODE_TERMINATED:
        break;
      case STRUCTURE_MODIFIED:
      case MATRIX_MODIFIED:
        if(!event.isAdjusting()) {
          rebuild();
          if(m == 0) break;
        }
        return;
      default: {

        return;
      }
    }
    rebuild();
  }
  

   
}
