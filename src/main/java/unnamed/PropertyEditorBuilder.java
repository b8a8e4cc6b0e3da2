package unnamed;

import annotation.Tracked;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public abstract class PropertyEditorBuilder implements PropertyProvider {
   public static final ToggleOption emptyProperty;
   public static final int GROUP_KIND = 1;
   public static final int ROW_KIND = 2;
   public static final int TREE_KIND = 3;
   private static AtomicBoolean expandedFlag;
   private static AtomicBoolean collapsedFlag;
   protected static LayoutBuilder localizeTooltip;
   protected static int fieldWidth;
   static PropertyDescriptor rootTitle;
   private static final String[] strings;

   @Override
   public JComponent createComponent(Element4 element) {
      return ComponentBuilder.build(this.buildSections(element));
   }

   @Override
   public PanelNode[] buildSections(Element4 element) {
      return new PanelNode[]{new CollapsibleGroup(null, new PanelNode[]{this.buildMainGroup(element)}), new CollapsibleGroup(null, this.buildChildren(element)), new CollapsibleGroup(null, new PanelNode[]{this.buildReadOnlyRow(element)})};
   }

   @Override
   public String describe(@Tracked Element4 element) {
      ArrayList<String> lines = new ArrayList();
      String variant = PropertyDescriptor.describe();
      addHeaderLines(lines);
      lines.add(strings[11] + element.getDisplayName());
      PanelNode[] sections = this.buildSections(element);
      int count = sections.length;
      int index = 0;
      // with a variant set, the first section is written before the bounds check
      if (variant != null) {
         sections[index].describe(lines, 0);
         ++index;
      }

      while(index < count) {
         sections[index].describe(lines, 0);
         ++index;
      }

      return String.join("\n", lines);
   }

   private static void addHeaderLines(List<String> lines) {
      lines.add(strings[41]);
      lines.add(strings[25]);
      lines.add(strings[50]);
      lines.add(strings[32]);
      lines.add(strings[28]);
   }

   @Override
   public CollapsibleGroup buildMainGroup(Element4 element) {
      ArrayList groups = new ArrayList(25);
      Messages title = new Messages(strings[21]);
      groups.addAll(this.buildBasicFields(element));
      List advanced = this.buildAdvancedFields(element);
      groups.add(new CollapsibleGroup(title, advanced).setExpanded(collapsedFlag));
      PanelNode[] children = (PanelNode[])groups.toArray(new PanelNode[groups.size()]);
      return new CollapsibleGroup((Messages)null, 0, rootTitle, children);
   }

   public List<PanelNode> buildBasicFields(Element4 element) {
      return this.buildFields(element, Availability.HIDDEN, Availability.HIDDEN, Availability.ENABLED, Availability.ENABLED, Availability.ENABLED, Availability.ENABLED, Availability.HIDDEN, Availability.ENABLED);
   }

   public List<PanelNode> buildFields(Element4 element, Availability propagate, Availability color, Availability drawn, Availability drawnInMap, Availability drawnIn3d, Availability localize, Availability transparency, Availability name) {
      ColorFlags colorFlags = new ColorFlags(color, drawn, drawnInMap, drawnIn3d, localize, name);
      VisibilityFlags visibilityFlags = new VisibilityFlags(propagate, transparency);
      ArrayList fields = new ArrayList();
      this.addColorSection(element, colorFlags, fields);
      this.addVisibilitySection(element, visibilityFlags, fields);
      this.addNameRow(element, name, fields);
      return fields;
   }

   private void addVisibilitySection(Element4 element, VisibilityFlags flags, List<PanelNode> target) {
      List fields = this.buildVisibilityFields(element, flags);
      LayoutBuilder layout = ComponentUtil.visibilityLayout();
      layout.cell("");
      target.add(new CollapsibleGroup((Messages)null, 1, layout, (PanelNode[])fields.toArray(new PanelNode[fields.size()])));
   }

   private void addColorSection(Element4 element, ColorFlags flags, List<PanelNode> target) {
      List fields = this.buildColorFields(element, flags);
      LayoutBuilder layout = ComponentUtil.colorLayout();
      layout.cell("");
      target.add(new CollapsibleGroup((Messages)null, 1, layout, (PanelNode[])fields.toArray(new PanelNode[fields.size()])));
   }

   private void addNameRow(Element4 element, Availability availability, List<PanelNode> target) {
      String variant = PropertyDescriptor.describe();
      if (availability == Availability.HIDDEN) {
         target.add(null);
         if (variant == null) {
            return;
         }
      }

      Messages none = Messages.DEFAULT;
      List options = ButtonFactory.listOf(new String[]{strings[10], strings[43], strings[8], strings[42]});
      ButtonFactory nameButton = new ButtonFactory(none, none, null, options, Integer.valueOf(16), Availability.ENABLED, Boolean.valueOf(false), JToggleButton.class, null, null, FieldSpec.DEFAULT_ACTION);
      FieldSpec nameField = new FieldSpec(none, none, availability, JTextField.class, Integer.valueOf(0), Boolean.valueOf(true));
      LayoutBuilder layout = ComponentUtil.rowLayout();
      TextNode row = new TextNode(new Messages(strings[49]), PropertyKey2.NAME, ActionKind.SHOWNAME, element, layout, nameField, nameButton);
      target.add(row);
   }

   private List<PanelNode> buildColorFields(Element4 element, ColorFlags flags) {
      ArrayList fields = new ArrayList();
      fields.add(this.createDefaultComponent(element, RenderMode.COLOR, flags.color));
      String variant = PropertyDescriptor.describe();
      fields.add(this.createDefaultComponent(element, RenderMode.DRAWN, flags.drawn));
      fields.add(this.createDefaultComponent(element, RenderMode.DRAWN_IN_MAP, flags.drawnInMap));
      fields.add(this.createDefaultComponent(element, RenderMode.DRAWN_IN_3D, flags.drawnIn3d));
      if (flags.localize == Availability.HIDDEN) {
         fields.add(emptyProperty);
         if (variant == null) {
            return fields;
         }
      }

      fields.add(this.createLocalizeButton(element, flags.localize));
      return fields;
   }

   private List<PanelNode> buildVisibilityFields(Element4 element, VisibilityFlags flags) {
      String variant = PropertyDescriptor.describe();
      ArrayList fields = new ArrayList();
      if (flags.transparency == Availability.HIDDEN) {
         fields.add(emptyProperty);
         if (variant != null) {
            this.addTransparencyRow(element, flags.transparency, fields);
         }
      } else {
         this.addTransparencyRow(element, flags.transparency, fields);
      }

      if (flags.propagate == Availability.HIDDEN) {
         fields.add(emptyProperty);
         if (variant == null) {
            return fields;
         }
      }

      this.addPropagateRow(element, flags.propagate, fields);
      return fields;
   }

   private void addTransparencyRow(Element4 element, Availability availability, List<PanelNode> target) {
      if (((Composite)element).supportsTransparency()) {
         ButtonFactory checkBox = new ButtonFactory(new Messages(strings[14]), Messages.DEFAULT, (String)null, Integer.valueOf(0), availability, Boolean.valueOf(false), JCheckBox.class);
         target.add(new ButtonNode(new Messages(strings[38]), FlagKind.TRANPARENCY, element, checkBox, null));
      }

   }

   private void addPropagateRow(Element4 element, Availability availability, List<PanelNode> target) {
      ButtonFactory checkBox = new ButtonFactory(new Messages(strings[48]), Messages.DEFAULT, (String)null, Integer.valueOf(0), availability, Boolean.valueOf(false), JCheckBox.class);
      target.add(new ButtonNode(new Messages(strings[29]), FlagKind.PROPAGATE, element, checkBox, null));
   }

   private ToggleOption createTypedComponent(Element4 element, RenderMode mode, Availability availability, Messages label, Messages hint) {
      if (availability == Availability.HIDDEN) {
         return emptyProperty;
      } else {
         switch (mode) {
            case COLOR:
               return element instanceof Composite ? new ToggleOption(new Messages(strings[46]), RenderMode.COLOR, element, null) : new ToggleOption(new Messages(strings[34]), RenderMode.COLOR, element, null);
            case DRAWN_IN_MAP:
               ButtonFactory mapToggle = new ButtonFactory(label, hint, this.getSecondOptions(), Integer.valueOf(fieldWidth), availability, Boolean.valueOf(false), JToggleButton.class);
               return new ButtonNode(new Messages(strings[0]), mode, element, mapToggle, null);
            case DRAWN:
               ButtonFactory drawnToggle = new ButtonFactory(label, hint, this.getFirstOptions(), Integer.valueOf(fieldWidth), availability, Boolean.valueOf(false), JToggleButton.class);
               return new ButtonNode(new Messages(strings[23]), mode, element, drawnToggle, null);
            case DRAWN_IN_3D:
               ButtonFactory toggle3d = new ButtonFactory(label, hint, this.getThirdOptions(), Integer.valueOf(fieldWidth), availability, Boolean.valueOf(false), JToggleButton.class);
               return new ButtonNode(new Messages(strings[45]), mode, element, toggle3d, null);
            default:
               return emptyProperty;
         }
      }
   }

   private ToggleOption createDefaultComponent(Element4 element, RenderMode mode, Availability availability) {
      return this.createTypedComponent(element, mode, availability, Messages.DEFAULT, Messages.DEFAULT);
   }

   protected List<String> getFirstOptions() {
      return ButtonFactory.listOf(new String[]{strings[51], strings[39], strings[26]});
   }

   protected List<String> getSecondOptions() {
      return ButtonFactory.listOf(new String[]{strings[52], strings[35], strings[4]});
   }

   protected List<String> getThirdOptions() {
      return ButtonFactory.listOf(new String[]{strings[27], strings[18], strings[9]});
   }

   public ToggleOption createLocalizeButton(Element4 element, Availability availability) {
      ShowErrorAction action = new ShowErrorAction(this, "");
      List options = ButtonFactory.listOf(new String[]{strings[13], strings[44]});
      Messages none = Messages.DEFAULT;
      ButtonFactory button = new ButtonFactory(none, none, null, options, Integer.valueOf(fieldWidth), availability, Boolean.valueOf(false), JButton.class, null, null, action);
      String label = element instanceof SpecialElement ? strings[12] : strings[19];
      ButtonNode node = new ButtonNode(new Messages(label), ActionKind.LOCALIZE, element, button, localizeTooltip);
      return node;
   }

   public List<PanelNode> buildAdvancedFields(Element4 element) {
      return this.noFields(element, Availability.ENABLED, Availability.ENABLED, Availability.ENABLED, Availability.ENABLED);
   }

   public List<PanelNode> noFields(Element4 element, Availability first, Availability second, Availability third, Availability fourth) {
      ArrayList fields = new ArrayList();
      return fields;
   }

   public boolean addExtensions(List<PanelNode> list, Element4 element) {
      Consumer<ExtensionEvent> visitor = (event) -> this.addExtension((ExtensionPoint)event, element, list);
      Traverser traverser = Traverser.getInstance();
      if (traverser.getDebugLevel() > 1) {
         Log.LOGGER.debug(strings[24] + element.getProperty(PropertyKey2.NAME));
      }

      return traverser.traverse(visitor, element);
   }

   private boolean addExtension(ExtensionPoint point, Element4 element, List<PanelNode> list) {
      ExtensionMatch match = Traverser.findMatch(point, element);
      if (match != null && match.key != null) {
         Key key = match.key;
         list.add(new ToggleOption(key.getMessage(), key, element, ComponentUtil.rowLayout()));
         Log.LOGGER.debug(strings[20] + key.name());
         return true;
      } else {
         return false;
      }
   }

   @Override
   public List<PanelNode> buildChildren(Element4 element) {
      ArrayList extensions = new ArrayList();
      this.addExtensions(extensions, element);
      ArrayList children = new ArrayList();
      children.add((new CollapsibleGroup(new Messages(strings[31]), 0, (PanelNode[])extensions.toArray(new PanelNode[0]))).setExpanded(expandedFlag));
      return children;
   }

   @Override
   public PanelNode buildReadOnlyRow(Element4 element) {
      return this.buildCreatorRow(element, Availability.READ_ONLY, Availability.ENABLED, Availability.READ_ONLY);
   }

   public PanelNode buildCreatorRow(Element4 element, Availability creator, Availability remove, Availability dateCreated) {
      LayoutBuilder groupLayout = new LayoutBuilder(strings[3], strings[15], strings[22]);
      LayoutBuilder rowLayout = ComponentUtil.rowLayout();
      LayoutBuilder removeLayout = new LayoutBuilder(strings[36], strings[6], "");
      removeLayout.cell(strings[37]);
      List removeOptions = ButtonFactory.listOf(strings[53], strings[1]);
      SaveFileAction saveAction = new SaveFileAction(this, "", element);
      FieldSpec creatorField = new FieldSpec(Messages.DEFAULT, Messages.DEFAULT, creator, JTextField.class);
      ButtonFactory removeButton = new ButtonFactory(Messages.DEFAULT, Messages.DEFAULT, removeOptions, Integer.valueOf(32), remove, Boolean.valueOf(false), JButton.class);
      FieldSpec dateField = new FieldSpec(Messages.DEFAULT, Messages.DEFAULT, dateCreated, JTextField.class);
      ButtonFactory exportButton = new ButtonFactory(new Messages(strings[7]), Messages.DEFAULT, null, Integer.valueOf(32), Availability.ENABLED, Boolean.valueOf(true), JButton.class, null, null, saveAction);
      boolean exportAvailable = ExportSupport.isAvailable();
      CollapsibleGroup group = new CollapsibleGroup(Messages.DEFAULT, 2, groupLayout, creator != null ? new TextNode(new Messages(strings[17]), PropertyKey2.CREATOR, element, creatorField, rowLayout) : emptyProperty, remove != null ? new ButtonNode(new Messages(strings[40]), ActionKind.REMOVE, element, removeButton, removeLayout) : emptyProperty, dateCreated != null ? new TextNode(new Messages(strings[47]), PropertyKey2.DATE_CREATED, element, dateField, rowLayout) : emptyProperty, exportAvailable ? new ButtonNode(new Messages(strings[33]), PropertyKey2.EXPORT, element, exportButton, null) : emptyProperty);
      return group;
   }

   static {
      // the string table is decoded in two blocks, each with its own seed
      String[] decoded = new String[54];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char segmentLength = '\u001f';
      int position = -1;
      int seed = 124;
      boolean secondBlock = false;

      while(true) {
         ++position;
         char[] chars = data.substring(position, position + segmentLength).toCharArray();
         int index = 0;

         do {
            int key;
            switch(index % 7) {
               case 0:
                  key = 51;
                  break;
               case 1:
                  key = 126;
                  break;
               case 2:
                  key = 102;
                  break;
               case 3:
                  key = 71;
                  break;
               case 4:
                  key = 100;
                  break;
               case 5:
                  key = 113;
                  break;
               default:
                  key = 17;
            }

            chars[index] = (char)(chars[index] ^ (seed ^ key));
            ++index;
         } while(index < chars.length);

         decoded[count++] = new String(chars).intern();
         if ((position += segmentLength) < dataLength) {
            segmentLength = data.charAt(position);
         } else {
            if (secondBlock) {
               break;
            }

            data = "";
            dataLength = "".length();
            segmentLength = '\u000b';
            position = -1;
            seed = 1;
            secondBlock = true;
         }
      }

      strings = decoded;
      emptyProperty = new ToggleOption(new Messages(strings[5]), Element4.EMPTY_KEY, new EmptyElement(null), null);
      localizeTooltip = (new LayoutBuilder()).gaps(strings[30]);
      fieldWidth = 32;
      rootTitle = (new LayoutBuilder()).gaps(strings[2]).columns(strings[16]).rows("").cell("");
      collapsedFlag = new AtomicBoolean(false);
      expandedFlag = new AtomicBoolean(true);
   }
}
