/*
 * A Swing layered pane that draws activities on a horizontal timeline and lets the user select,
 * move, resize, pan and zoom them. The time at x = leftMargin is held in focusCal, and toPixels
 * and calendarAtPixel convert between times and x positions for the current ViewModel unit. paint
 * recomputes the preferred height and then calls update, which runs paintSelection as a drawing
 * pass: grid shading, then the controller's item, marker, label and row passes, then crosshair and
 * clock-range lines, and last the header bands. The mouse handlers reset the shared Ledger and
 * rerun paintSelection with a null Graphics2D as a hit test, then read the Ledger's layout,
 * footer, header and items fields. Dragging and the wheel rewrite focusCal or the selected item's
 * times and call repaint.
 */
package unnamed;

import annotation.Marked;

import geom.Point2;
import geom.Point2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeListener;

/**
 * Listens to its own mouse, key and component events, and to model and clock events from the host
 * controller, which the constructor registers it with.
 */
public class CalendarView extends JLayeredPane
  implements ActivityModelListener, MouseListener, MouseMotionListener, MouseWheelListener, KeyListener, ComponentListener, KeyHandler, ClockListener {
  protected static final boolean DEBUG = false;
  /**
   * Pixel layout shared by every view: a 400-pixel row-header column on the left, then the
   * timeline, whose width is getWidth() - leftMargin.
   */
  public static int leftMargin = 400;
  public static int topHeight = 40;
  public static int bottomHeight = 40;
  /**
   * headerHeight and contentTop are derived once, at class initialisation, from the values above:
   * contentTop = 40 + 40 = 80. Changing topHeight or bottomHeight later does not move them.
   */
  public static int headerHeight = topHeight;
  public static int contentTop = headerHeight + bottomHeight;
  public static int rowHeaderHeight = 40;
  public static int rowHeight = 30;
  /**
   * 0.8 * 30 = 24.0, cast to 24 pixels.
   */
  public static int rowTextHeight = (int)(0.8D * rowHeight);
  /**
   * Set to VK_CONTROL by isKeyConsumed. It is set back to -1 only when mouseWheelMoved finishes a
   * zoom, so each zoom needs a new Ctrl report.
   */
  int pressedKey = -1;
  /**
   * Copies of the selected item's start and end, taken on click and release. Drag offsets are
   * added to these rather than to the live times, so successive drag events do not accumulate.
   */
  Calendar dragStartCal = Calendar.getInstance();
  Calendar dragEndCal = Calendar.getInstance();
  /**
   * Opens in the monthly unit. updateHeaderLabels fills the cell count, cell width, offset, header
   * texts and label index from the unit and focusCal.
   */
  protected ViewModel model = new ViewModel(this, TimeUnit3.MONTHLY);
  protected static final int headerSlots = 12;
  protected static final int gridColumns = 12;
  protected static final int gridRows = 12;
  protected static final int weekDays = 7;
  protected static final int monthsPerYear = 5;
  protected static final int yearMonths = 12;
  protected static final int yearSpan = 12;
  protected final int daysPerWeek = 7;

  protected final int minutesPerHour = 60;
  protected final int secondsPerMinute = 60;
  protected final int hoursPerDay = 24;
  protected final int weekdayCount = 7;
  protected final int monthCount = 12;
  protected final int weeksPerYear = 52;
  /**
   * The time drawn at the left edge of the timeline. Every x position is measured from it, and
   * setDate, dragging, the wheel, double clicks and moveCalendar all rewrite it.
   */
  Calendar focusCal = Calendar.getInstance();
  protected Color backgroundColor = new Color(255, 255, 255); protected AffineTransform transform = new AffineTransform();

  /**
   * Pointer position at the last press, kept as the origin for drag distances in mouseDragged.
   */
  protected Point2d pressPoint = new Point2d();
  protected Point2d releasePoint = new Point2d();
  /**
   * A copy of focusCal taken at the press. Panning restarts from it on each drag event, so the
   * shift follows the total drag distance rather than adding up per event.
   */
  protected Calendar pressCal = null; protected int pressButton;
  protected MainFrame4 host = null;
  /**
   * Clock range set through setClockRange and drawn as two dashed vertical lines. While both are
   * equal only one visible position remains.
   */
  protected Calendar rangeStart = Calendar.getInstance();
  protected Calendar rangeEnd = Calendar.getInstance();
  /**
   * Filled by each hit-test pass of paintSelection and read by the mouse handlers.
   */
  protected Ledger selection = new Ledger();
  /**
   * The item a wheel zoom centres on. It is kept after the Ledger is reset and is cleared by a
   * double click on empty space.
   */
  ModelItem lastSelected = null;
  /**
   * When non-null, its x and y shift all drawing. When null, drawing starts at 0,0.
   */
  Rectangle viewBounds;
  protected JScrollPane scrollPane = null;
  private ChangeListener viewportListener;
  /**
   * Last tooltip target. updateTooltip rebuilds the popup only when the target differs, and
   * moveCursor clears it so the next hover shows a popup again.
   */
  private NodeVisitor currentTarget;
  private static final String[] strings;

  static {
    // Decodes the string table from its two encoded blobs
    String[] decoded = new String[66];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    int segmentLength = 20;
    int pos = -1;
    int key = 51;
    boolean secondBlob = false;
    while (true) {
      pos++;
      char[] chars = blob.substring(pos, pos + segmentLength).toCharArray();
      int i = 0;
      do {
        int mask;
        switch (i % 7) {
        case 0:
          mask = 87;
          break;
        case 1:
          mask = 103;
          break;
        case 2:
          mask = 53;
          break;
        case 3:
          mask = 69;
          break;
        case 4:
          mask = 10;
          break;
        case 5:
          mask = 65;
          break;
        default:
          mask = 10;
          break;
        }
        // Each character is XORed with the current key combined with one of seven masks, chosen by
        // the character's position modulo 7.
        chars[i] = (char)(chars[i] ^ (key ^ mask));
        i++;
      } while (i < chars.length);
      decoded[count++] = new String(chars).intern();
      // The character that follows a segment gives the length of the next segment. When the first
      // blob is used up, the loop restarts on the second with its own key and length and stops
      // after it.
      if ((pos += segmentLength) < blobLength) {
        segmentLength = blob.charAt(pos);
        continue;
      }
      if (secondBlob) {
        break;
      }
      blob = "";
      blobLength = blob.length();
      segmentLength = 11;
      pos = -1;
      key = 31;
      secondBlob = true;
    }
    strings = decoded;
  }

  public ViewModel getModel()
  {
    return this.model;
  }

  /**
   * Whole seconds between cal and focusCal, as a fraction of unit.lengthIn(focusCal), scaled to
   * pixels. For example, if lengthIn gave 86400, a time 3600 s after focus with 800 pixels gives
   * 3600 / 86400 * 800 = 33.3, cast to 33. A null cal returns -1, which callers that add
   * leftMargin turn into leftMargin - 1, so their >= leftMargin checks skip it.
   */
  public static int toPixels(Calendar cal, Calendar focusCal, TimeUnit3 unit, int pixels)
  {
    if (cal == null) return -1;
    // Both times are cut to whole seconds before subtracting, so the milliseconds that
    // Calendar.set leaves in computed calendars never shift a column. The cast truncates toward
    // zero.
    int result = (int)((double)(cal.getTimeInMillis() / 1000L - focusCal.getTimeInMillis() / 1000L) / unit.lengthIn(focusCal) * pixels);

    return result;
  }

  /**
   * The inverse of toPixels, except that the width is taken as pixels - leftMargin, so x is a
   * distance from the timeline's left edge. For example, pixels 1200 gives w = 800; with x = 400
   * and a unit length of 86400 the offset is 43200 s, or focus plus 12 hours.
   */
  public static Calendar calendarAtPixel(double x, Calendar focusCal, TimeUnit3 unit, int pixels) { int w = pixels - leftMargin;

    double offset = x * unit.lengthIn(focusCal) / w;

    // The offset is cut to whole seconds and the result keeps no milliseconds.
    long newTime = 1000L * (focusCal.getTimeInMillis() / 1000L + (long)offset);
    Calendar result = Calendar.getInstance();
    result.setTimeInMillis(newTime);
    return result; }

  public Calendar getFocusCal()
  {
    return this.focusCal;
  }

  /**
   * Puts the given date near the middle of the view by moving the focus back half the cell count.
   * In the monthly view, 12 cells give -6 and the focus becomes midnight on the first of the month
   * six months earlier.
   */
  public void setDate(Date date) {
    this.focusCal.setTime(date);
    Calendar startCal = getNextPeriod(this.focusCal, this.model.unit, -this.model.cellCount / 2);

    this.focusCal.setTime(startCal.getTime());
  }

  public MainFrame4 getHost() {
    return this.host;
  }

  public Resettable getSelection() {
    return this.selection;
  }

  /**
   * host must be non-null, because its controller is dereferenced at once to register this view as
   * a listener.
   */
  public CalendarView(MainFrame4 host)
  {
    this.host = host;
    this.host.getController().addListener(this);

    setBackground(this.backgroundColor);
    addMouseMotionListener(this);
    addMouseListener(this);
    addKeyListener(this);
    addMouseWheelListener(this);
    // Key events reach a component only while it holds focus, so the pane must be focusable.
    setFocusable(true);
    requestFocusInWindow();

    addComponentListener(new ComponentSizeListener(this));

    addFocusListener(new FocusTracker(this));
    this.viewportListener = new ViewportChangeListener(this);
    this.transform.setToIdentity();
  }

  /**
   * Moves the viewport listener from the old scroll pane to the new one, so only one viewport ever
   * notifies this view. Passing null just detaches.
   */
  public void setScrollPane(JScrollPane scrollPane) {
    if (this.scrollPane != null) {
      this.scrollPane.getViewport().removeChangeListener(this.viewportListener);
    }

    this.scrollPane = scrollPane;

    if (this.scrollPane != null)
      this.scrollPane.getViewport().addChangeListener(this.viewportListener);
  }

  /**
   * The preferred height is refreshed from the current rows before drawing. super.paint then draws
   * child components over the custom drawing.
   */
  @Override
  public void paint(Graphics g)
  {
    updatePreferredSize();
    update(g);
    super.paint(g);
  }

  /**
   * The background is filled before the translate, over a clip-sized area at the old origin.
   * Everything drawn afterwards is shifted by minus the clip origin.
   */
  @Override
  public void update(Graphics g)
  {
    Image img = null;

    Rectangle clip = g.getClipBounds();
    g.setColor(getBackground());
    g.fillRect(0, 0, clip.width, clip.height);
    g.setColor(getForeground());
    g.translate(-clip.x, -clip.y);

    Graphics2D g2d = (Graphics2D)g;
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);

    // flush = true makes paintSelection draw. The mouse handlers pass false and a null Graphics2D
    // to use the same code as a hit test.
    boolean flush = paintSelection(true, getMousePoint(), g2d, this.selection);

    // Resets the transform to identity, dropping the earlier translate before the final drawImage.
    g2d.setTransform(new AffineTransform());
    g.drawImage(img, clip.x, clip.y, this);
  }

  /**
   * getMousePosition(true) also counts the pointer over child components. It is null when the
   * pointer is outside, and paintSelection then tests at 0,0.
   */
  protected Point2 getMousePoint()
  {
    Point mousePt = getMousePosition(true);
    if (mousePt != null) {
      return new Point2(mousePt.x, mousePt.y);
    }
    return null;
  }

  /**
   * Width stays at the current width and height comes from the rows, so the enclosing scroll pane
   * can scroll vertically. This runs on every paint.
   */
  protected void updatePreferredSize()
  {
    setPreferredSize(new Dimension(getWidth(), getContentHeight()));
    revalidate();
  }

  /**
   * Works only when activity is a Ledger and Project2.getFlags() is null; otherwise it logs and
   * returns false. It returns true if any of the controller's four passes reports true.
   */
  protected boolean paintSelection(boolean flush, Point2 mousePt, Graphics2D g2, Resettable activity) {
    int[] flags = Project2.getFlags(); if ((activity instanceof Ledger) && flags == null) { Ledger selection = (Ledger)activity;
      boolean result = false;
      updateHeaderLabels();
      Project2 p = this.host != null ? this.host.getController() : null;
      if (p != null) {
        int vLeft = 0;
        int vTop = 0;
        if (this.viewBounds != null) {
          vLeft = this.viewBounds.x;
          vTop = this.viewBounds.y;
        }

        // Without a pointer the test point is 0,0. Either way it is shifted by the view offset
        // before it is handed to the controller.
        Point2 testPt = null;
        if (mousePt != null) {
          testPt = new Point2(mousePt);
        } else {
          testPt = new Point2(0.0F, 0.0F);
        }
        testPt.add(new Point2(vLeft, vTop));

        Color fillColor = new Color(100, 150, 0);

        BasicStroke fillStroke = new BasicStroke(1.0F);
        Composite fillComposite = null;

        float[] dashPattern = new float[] { 5.0F };
        BasicStroke dashStroke = new BasicStroke(1.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10.0F, dashPattern, 0.0F);

        // Grid shading is painted before the controller's passes so items draw on top of it.
        if (flush) {
          paintGridLines(g2, this.focusCal);
        }
        // These four calls receive a null g2 when a mouse handler makes them with flush false, so
        // the controller must not draw in that case.
        if (p.paintItems(flush, testPt, g2, this.focusCal, this.model, selection, getWidth())) {
          result = true;
        }
        if (p.paintMarkers(flush, testPt, g2, this.focusCal, this.model, selection, getWidth())) {
          result = true;
        }
        if (p.paintLabels(flush, testPt, g2, this.focusCal, this.model, selection, getWidth())) {
          result = true;
        }
        if (p.paintRows(flush, testPt, g2, this.focusCal, this.model, selection, getWidth())) {
          result = true;
        }
        if (flush)
        {
          // The dashed crosshair is drawn only while the pointer is over the timeline, not over
          // the row-header column.
          if ((int)testPt.x >= leftMargin) {
            IconLoader2.drawLine(g2, new Point2d(vLeft + (int)testPt.x, vTop + contentTop), new Point2d(vLeft + (int)testPt.x, (int)testPt.y), fillColor, dashStroke, fillComposite);

            IconLoader2.drawLine(g2, new Point2d(vLeft, (int)testPt.y), new Point2d(vLeft + (int)testPt.x, (int)testPt.y), fillColor, dashStroke, fillComposite);
          }

          // A null rangeEnd gives leftMargin - 1 here, and the test below then skips the line.
          int xRangeEnd = leftMargin + toPixels(this.rangeEnd, this.focusCal, this.model.unit, getWidth() - leftMargin);
          if (xRangeEnd >= leftMargin) {
            Color lineColor = new Color(0, 0, 255);
            IconLoader2.drawLine(g2, new Point2d(vLeft + xRangeEnd, vTop + contentTop), new Point2d(vLeft + xRangeEnd, getHeight()), lineColor, dashStroke, fillComposite);
          }

          int xRangeStart = leftMargin + toPixels(this.rangeStart, this.focusCal, this.model.unit, getWidth() - leftMargin);
          if (xRangeStart >= leftMargin) {
            Color lineColor = new Color(200, 100, 100);
            IconLoader2.drawLine(g2, new Point2d(vLeft + xRangeStart, vTop + contentTop), new Point2d(vLeft + xRangeStart, getHeight()), lineColor, dashStroke, fillComposite);
          }
        }
      }

      // The header bands go last, so they cover anything the passes drew near the top.
      if (flush)
      {
        paintTimeline(g2, this.focusCal);
      }
      return result;
    } Log.logger.error(strings[42]);
    return false;
  }

  /**
   * Derives the ViewModel's layout and header texts from the unit and focusCal. With flags null,
   * each case returns after filling its own fields.
   */
  protected void updateHeaderLabels()
  {
    Date currentTime = this.focusCal.getTime();
    int month = this.focusCal.get(Calendar.MONTH);
    int second = this.focusCal.get(Calendar.SECOND);
    int minute = this.focusCal.get(Calendar.MINUTE);
    int hour = this.focusCal.get(Calendar.HOUR_OF_DAY);
    int[] flags = Project2.getFlags(); int year = this.focusCal.get(Calendar.YEAR);
    int day = this.focusCal.get(Calendar.DATE);
    int dayOfWeek = this.focusCal.get(Calendar.DAY_OF_WEEK);

    this.focusCal.getActualMaximum(Calendar.DATE);
    this.focusCal.getActualMinimum(Calendar.DAY_OF_WEEK);
    this.focusCal.getActualMaximum(Calendar.WEEK_OF_MONTH);
    this.focusCal.get(Calendar.WEEK_OF_YEAR);
    int weekIndex = this.focusCal.get(Calendar.WEEK_OF_YEAR);

    int daysInYear = this.focusCal.getActualMaximum(Calendar.DAY_OF_YEAR);

    // with flags set, each unit runs on into the labels of the next one
    switch (this.model.unit) {
    // The fine units split the width into 13 parts but use 12 cells, and the offset is the focus
    // field that the labels count from.
    case SECONDLY:
      this.model.cellWidth = (getWidth() / 13);
      this.model.cellCount = 12;

      this.model.offset = second;

      this.model.headerText = (hour + strings[48] + minute + strings[58] + TimeUtils.formatDateWith(this.focusCal.getTime(), strings[40]) + "");

      // The minute wraps, so minute 59 shows 0 in the second header.
      this.model.subHeaderText = (hour + strings[61] + (minute + 1) % 60 + strings[32] + TimeUtils.formatDateWith(getNextPeriod(this.focusCal, TimeUnit3.HOURLY, 1).getTime(), strings[35]) + "");

      this.model.labelIndex = (this.model.cellCount - 1);
      if (flags == null) return;
    case MINUTLY:
      this.model.cellWidth = (getWidth() / 13);
      this.model.cellCount = 12;

      this.model.offset = minute;

      this.model.headerText = (hour + strings[45] + TimeUtils.formatDateWith(this.focusCal.getTime(), strings[35]) + "");

      this.model.subHeaderText = ((hour + 1) % 24 + strings[59] + TimeUtils.formatDateWith(getNextPeriod(this.focusCal, TimeUnit3.HOURLY, 1).getTime(), strings[35]) + "");

      this.model.labelIndex = (this.model.cellCount - 1);
      if (flags == null) return;
    case HOURLY:
      this.model.cellWidth = (getWidth() / 13);
      this.model.cellCount = 12;

      this.model.offset = hour;

      this.model.headerText = (getWeekdayName(dayOfWeek) + " " + TimeUtils.formatDateWith(this.focusCal.getTime(), strings[35]));

      // Sunday follows Saturday: dayOfWeek 7 gives 8, which is mapped to 1.
      this.model.subHeaderText = (getWeekdayName(dayOfWeek + 1 == 8 ? 1 : dayOfWeek + 1) + " " + TimeUtils.formatDateWith(getNextPeriod(this.focusCal, TimeUnit3.HALF_DAY, 1).getTime(), strings[35]));

      this.model.labelIndex = (this.model.cellCount - 1);
      if (flags == null) return;
    // The half-day view shows 7 day columns whose labels start at the focus day of the week.
    case HALF_DAY:
      this.model.cellWidth = (getWidth() / 7);
      this.model.cellCount = 7;

      this.model.offset = dayOfWeek;

      this.model.headerText = (strings[60] + weekIndex + strings[29] + year + "");

      this.model.subHeaderText = (strings[60] + (weekIndex + 1) + strings[33] + year + "");

      this.model.labelIndex = 1;
      if (flags == null) return;
    // The weekly view shows 5 cells labelled by week of the year, with month names in the headers;
    // December wraps to January in the second header.
    case WEEKLY:
      this.model.cellWidth = (getWidth() / 5);
      this.model.cellCount = 5;

      this.model.offset = weekIndex;

      this.model.headerText = (getMonthName(month) + " " + year);

      this.model.subHeaderText = (getMonthName((month + 1) % 12) + " " + year);

      this.model.labelIndex = 0;
      int weekDayNum = dayOfWeek - 2;
      // This returns on every day except Sunday whatever the flags. The code falls into the
      // monthly case only on a Sunday with flags set.
      if (dayOfWeek != Calendar.SUNDAY) return;
      if (flags == null) return;
    case MONTHLY:
      // Pixels per day of the focus year. For example, a width of 1200 over 365 days gives about
      // 3.29.
      this.model.scale = ((double)getWidth() / daysInYear);
      this.model.cellWidth = (getWidth() / 12);
      this.model.cellCount = 12;

      this.model.offset = month;

      this.model.headerText = ("" + year);

      this.model.subHeaderText = ("" + (year + 1));

      this.model.labelIndex = 0;
      break;
    default:
      return;
    }
  }

  /**
   * Pixel distance from focus to one unit later. For months this is the length of the month that
   * starts at focus, so it changes from month to month.
   */
  protected int getColumnWidth()
  {
    int col1Left = leftMargin + toPixels(addUnits(this.focusCal, this.model.unit, 0), this.focusCal, this.model.unit, getWidth() - leftMargin);

    int col2Left = leftMargin + toPixels(addUnits(this.focusCal, this.model.unit, 1), this.focusCal, this.model.unit, getWidth() - leftMargin);

    return col2Left - col1Left;
  }

  /**
   * Draws the two header bands, column lines and labels, the boundary of the next larger unit with
   * a header text on each side, the row-header corner and the separator lines. It returns true.
   */
  protected boolean paintTimeline(Graphics2D g2, Calendar focusCal)
  {
    Hashtable map = new Hashtable();
    int[] flags = Project2.getFlags(); map.put(TextAttribute.FAMILY, strings[13]);
    map.put(TextAttribute.FOREGROUND, new Color(0, 0, 0));
    map.put(TextAttribute.SIZE, Integer.valueOf(50));

    AffineTransform transform = new AffineTransform();
    transform.setToIdentity();

    int vLeft = 0;
    int vTop = 0;
    if (this.viewBounds != null) {
      vLeft = this.viewBounds.x;
      vTop = 2 * this.viewBounds.y;
    }

    Color fillColor1 = new Color(200, 200, 200);
    Color strokeColor1 = new Color(0, 0, 200);
    BasicStroke outlineStroke = new BasicStroke(2.0F);
    BasicStroke fillStroke = new BasicStroke(0.0F);
    // Top band: header text row, outlined.
    IconLoader2.fillRect(g2, new Point2d(vLeft, vTop), getWidth(), headerHeight, FillStyle.FILLED_AND_HEDGE, fillColor1, strokeColor1, outlineStroke, fillStroke, null, null);

    Color fillColor2 = new Color(220, 220, 220);
    IconLoader2.fillRect(g2, new Point2d(vLeft, vTop + headerHeight), getWidth(), contentTop - headerHeight, FillStyle.FILLED, fillColor2, null, null, null, null, null);

    Color lineColor = new Color(0, 0, 200);
    fillStroke = new BasicStroke(0.0F);
    Composite fillComposite = null;

    // Labels are centred on this one width, measured at focus, even where real columns differ in
    // length.
    int cellWidth = getColumnWidth();
    // Visits cellCount + 7 unit boundaries, starting with the start of the unit that contains
    // focus. That first boundary lies at or left of leftMargin.
    for (int i = 0; i < this.model.cellCount + 7; i++)
    {
      Calendar cal = truncateToUnit(focusCal, this.model.unit, i);
      int xPos = leftMargin + toPixels(cal, focusCal, this.model.unit, getWidth() - leftMargin);

      if (this.model.unit == TimeUnit3.HALF_DAY)
      {
        float[] dashPattern = new float[] { 5.0F };
        BasicStroke dashStroke = new BasicStroke(1.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10.0F, dashPattern, 0.0F);
        Color dashFill = new Color(200, 200, 200);

        // In the half-day view a dashed line marks the middle of each day.
        if (xPos >= leftMargin) {
          IconLoader2.drawLine(g2, new Point2d(vLeft + xPos + cellWidth / 2, vTop + contentTop), new Point2d(vLeft + xPos + cellWidth / 2, vTop + getHeight()), dashFill, dashStroke, fillComposite);
        }

      }

      lineColor = new Color(150, 150, 150);
      fillStroke = new BasicStroke(1.0F);

      if (xPos >= leftMargin) {
        IconLoader2.drawLine(g2, new Point2d(vLeft + xPos, vTop + headerHeight), new Point2d(vLeft + xPos, vTop + getHeight()), lineColor, fillStroke, fillComposite);
      }

      // Column i is labelled from the model offset plus i, matching the truncated boundaries
      // above.
      int labelIndex = getLabelValue(i);
      String labelValue = getLabelText(labelIndex);

      Color fillColor = new Color(0, 0, 0);
      Color strokeColor = new Color(0, 0, 0);
      float rotation = 0.0F;
      int alignment = 1;
      boolean bkgFill = false;
      Font font = new Font(strings[52], Font.PLAIN, 18);
      float strHeight = IconLoader2.textHeight(g2, labelValue, font);
      float strWidth = IconLoader2.textWidth(g2, labelValue, font);

      // Labels are drawn even for the partial first column. The row-header corner is painted later
      // and covers whatever falls left of leftMargin.
      IconLoader2.drawText(g2, labelValue, new Point2d(vLeft + xPos + 0.5D * cellWidth - 0.5D * strWidth, vTop + contentTop - 0.5D * bottomHeight + 0.5D * strHeight), font, bkgFill, fillColor, strokeColor, alignment, rotation, transform);
    }

    // x of the next larger-unit boundary. In the monthly view the larger unit is YEAR, whose next
    // period is the first of January of the next year, so the focus year sits left of the line and
    // the next year right of it.
    int endX = leftMargin + toPixels(getNextPeriod(focusCal, getLargerUnit(TimeUnit3.MONTHLY), 1), focusCal, this.model.unit, getWidth() - leftMargin);

    IconLoader2.drawLine(g2, new Point2d(vLeft + endX, vTop + 0), new Point2d(vLeft + endX, vTop + headerHeight), lineColor, fillStroke, fillComposite);

    String strValue = this.model.headerText;

    Color strokeColor_ = new Color(0, 0, 0);
    Color fillColor_ = new Color(0, 0, 0);
    float rotation_ = 0.0F;
    int alignment_ = 1;
    boolean bkgFill_ = false;

    Font font_ = new Font(strings[30], Font.PLAIN, 18);
    float strHeight_ = IconLoader2.textHeight(g2, strValue, font_);
    float strWidth_ = IconLoader2.textWidth(g2, strValue, font_);

    // The header text is centred between leftMargin and endX, and the sub-header between endX and
    // the right edge.
    IconLoader2.drawText(g2, strValue, new Point2d(vLeft + leftMargin + (endX - leftMargin) / 2 - 0.5D * strWidth_, vTop + headerHeight / 2 + 0.5D * strHeight_), font_, bkgFill_, strokeColor_, fillColor_, alignment_, rotation_, transform);

    strValue = this.model.subHeaderText;

    strHeight_ = IconLoader2.textHeight(g2, strValue, font_);
    strWidth_ = IconLoader2.textWidth(g2, strValue, font_);

    // If endX lies past the right edge, (getWidth() - endX) is negative and the sub-header is
    // placed beyond the line.
    IconLoader2.drawText(g2, strValue, new Point2d(vLeft + endX + (getWidth() - endX) / 2 - 0.5D * strWidth_, vTop + headerHeight / 2 + 0.5D * strHeight_), font_, bkgFill_, strokeColor_, fillColor_, alignment_, rotation_, transform);

    Color fillColor3 = new Color(200, 200, 200);
    Color strokeColor3 = new Color(0, 0, 200);
    BasicStroke outlineStroke3 = new BasicStroke(2.0F);
    BasicStroke fillStroke3 = new BasicStroke(0.0F);
    // Repaints the row-header corner over any labels and lines that reached it.
    IconLoader2.fillRect(g2, new Point2d(vLeft, vTop), leftMargin, headerHeight, FillStyle.FILLED_AND_HEDGE, fillColor3, strokeColor3, outlineStroke3, fillStroke3, null, null);

    Color fillColor4 = new Color(220, 220, 220);
    IconLoader2.fillRect(g2, new Point2d(vLeft, vTop + headerHeight), leftMargin, contentTop - headerHeight, FillStyle.FILLED, fillColor4, null, null, null, null, null);

    // Until the host is ready, the row-header column below the bands is blanked white.
    if (!this.host.isReady()) {
      Color fillColor5 = new Color(255, 255, 255);
      IconLoader2.fillRect(g2, new Point2d(0.0D, vTop + contentTop), leftMargin, getHeight(), FillStyle.FILLED, fillColor5, null, null, null, null, null);
    }

    Color lineColor5 = new Color(0, 0, 0);
    BasicStroke fillStroke5 = new BasicStroke(1.0F);
    Composite lineComposite5 = null;

    // Three black separators: under the header band, under the label band (2 px), and down the
    // edge of the row-header column (2 px).
    IconLoader2.drawLine(g2, new Point2d(vLeft, vTop + headerHeight), new Point2d(vLeft + getWidth(), vTop + headerHeight), lineColor5, fillStroke5, lineComposite5);

    IconLoader2.drawLine(g2, new Point2d(vLeft, vTop + contentTop), new Point2d(vLeft + getWidth(), vTop + contentTop), lineColor5, new BasicStroke(2.0F), lineComposite5);

    IconLoader2.drawLine(g2, new Point2d(vLeft + leftMargin, vTop), new Point2d(vLeft + leftMargin, vTop + getHeight()), lineColor5, new BasicStroke(2.0F), lineComposite5);

    if (ObservableHolder.getDefaultKey() != null) {
      Project2.applyFlags(new int[5]);
    }
    return true;
  }

  /**
   * Clears the visible area when viewBounds is set, then shades whole columns: weekend days in the
   * half-day view, and hours 0–7 and 21–23 in the hourly, minute and second views.
   */
  protected boolean paintGridLines(Graphics2D g2, Calendar focusCal) {
    Hashtable map = new Hashtable();
    map.put(TextAttribute.FAMILY, strings[46]);

    int[] flags = Project2.getFlags();
    map.put(TextAttribute.FOREGROUND, new Color(0, 0, 0));
    map.put(TextAttribute.SIZE, Integer.valueOf(50));

    AffineTransform transform = new AffineTransform();
    transform.setToIdentity();

    int vLeft = 0;
    int vTop = 0;
    if (this.viewBounds != null) {
      vLeft = this.viewBounds.x;

      vTop = this.viewBounds.y;
      // The clear starts at twice the view offset, while everything else in this method uses the
      // offset once.
      g2.clearRect(2 * vLeft, 2 * vTop, this.viewBounds.width, this.viewBounds.height);
    }

    Color fillColor2 = new Color(200, 200, 200);
    Color strokeColor = new Color(0, 0, 200);
    BasicStroke outlineStroke = new BasicStroke(2.0F);
    BasicStroke fillStroke = new BasicStroke(0.0F);
    Composite fillComposite = null;
    Composite lineComposite = null;

    int lastX = leftMargin;
    int currentX = leftMargin;
    // Walks the same boundaries as paintTimeline. lastX carries the previous boundary so
    // fillColumn can size each shaded column.
    for (int i = 0; i < this.model.cellCount + 7; i++)
    {
      Calendar cal = truncateToUnit(focusCal, this.model.unit, i);
      int xPos = leftMargin + toPixels(cal, focusCal, this.model.unit, getWidth() - leftMargin);

      int weekDay = 0;

      // weekends are shaded in the half-day view, night hours in the finer views
      if (this.model.unit == TimeUnit3.HALF_DAY) {
        // Saturday and Sunday are shaded; Calendar numbers Sunday 1 and Saturday 7.
        weekDay = cal.get(Calendar.DAY_OF_WEEK);

        if ((weekDay == Calendar.SATURDAY) || (weekDay == Calendar.SUNDAY)) {
          fillColumn(g2, focusCal, vTop, fillColor2, outlineStroke, fillStroke, fillComposite, lineComposite, lastX, xPos, i);
        }

      }

      // For example, an hour column starting at 07:00 is shaded, and one at 08:00 or 20:00 is not.
      if (this.model.unit == TimeUnit3.HOURLY)
      {
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        if ((hour >= 0 && hour <= 7) || (hour >= 21 && hour <= 23)) {
          fillColumn(g2, focusCal, vTop, fillColor2, outlineStroke, fillStroke, fillComposite, lineComposite, lastX, xPos, i);
        }

      }

      if ((this.model.unit == TimeUnit3.MINUTLY) || (this.model.unit == TimeUnit3.SECONDLY))
      {
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        if ((hour >= 0 && hour <= 7) || (hour >= 21 && hour <= 23)) {
          fillColumn(g2, focusCal, vTop, fillColor2, outlineStroke, fillStroke, fillComposite, lineComposite, lastX, xPos, i);
        }
      }

      // Even unshaded columns must update lastX, or the next shaded column would get the wrong
      // width.
      lastX = xPos;
    }

    return true;
  }

  /**
   * Fills from xPos with the width of the previous step, xPos - lastX. For the first boundary,
   * which is at or left of leftMargin, it instead fills from leftMargin to the next boundary, so
   * only the visible part of the column is shaded.
   */
  private void fillColumn(Graphics2D g2, Calendar focusCal, int vTop, Paint fillColor, Stroke lineStroke, Stroke lineStroke2, Composite fillComposite, Composite lineComposite, int lastX, int xPos, int i)
  {
    int width = 0;
    int[] flags = Project2.getFlags();
    Color strokeColor = new Color(200, 200, 200);

    int startX = xPos;

    // Example: lastX = leftMargin = 400 and xPos = 380 give -20, so the next boundary, say 430, is
    // used: the fill runs from 400 with width 30.
    if (startX - lastX <= 0) {
      Calendar cal2 = truncateToUnit(focusCal, this.model.unit, i + 1);

      int xPos2 = leftMargin + toPixels(cal2, focusCal, this.model.unit, getWidth() - leftMargin);
      startX = leftMargin;
      width = xPos2 - leftMargin;
      if (flags != null)
        width = startX - lastX;
    }
    else
    {
      width = startX - lastX;
    }

    IconLoader2.fillRect(g2, new Point2d(startX, vTop + headerHeight), width, getHeight(), FillStyle.FILLED, fillColor, strokeColor, lineStroke, lineStroke2, fillComposite, lineComposite);
  }

  /**
   * The argument is not read; the result depends on model.unit. With flags null it is one step
   * coarser, and YEAR stays YEAR.
   */
  protected TimeUnit3 getLargerUnit(TimeUnit3 currentUnit)
  {
    int[] flags = Project2.getFlags();
    TimeUnit3 result = currentUnit;
    switch (this.model.unit) {
    case SECONDLY:
      result = TimeUnit3.MINUTLY;
      if (flags == null) return result;
    case MINUTLY:
      result = TimeUnit3.HOURLY;
      if (flags == null) return result;
    case HOURLY:
      result = TimeUnit3.HALF_DAY;
      if (flags == null) return result;
    case HALF_DAY:
      result = TimeUnit3.WEEKLY;
      if (flags == null) return result;
    case WEEKLY:
      result = TimeUnit3.MONTHLY;
      if (flags == null) return result;
    case MONTHLY:
      result = TimeUnit3.YEAR;
      if (flags == null) return result;
    case YEAR:
      result = TimeUnit3.YEAR;
    }
    return result;
  }

  /**
   * Like getLargerUnit, it reads model.unit, not its argument. With flags null it is one step
   * finer, and SECONDLY stays SECONDLY.
   */
  protected TimeUnit3 getSmallerUnit(TimeUnit3 currentUnit)
  {
    int[] flags = Project2.getFlags();
    TimeUnit3 result = currentUnit;
    switch (this.model.unit) {
    case SECONDLY:
      result = TimeUnit3.SECONDLY;
      if (flags == null) return result;
    case MINUTLY:
      result = TimeUnit3.SECONDLY;
      if (flags == null) return result;
    case HOURLY:
      result = TimeUnit3.MINUTLY;
      if (flags == null) return result;
    case HALF_DAY:
      result = TimeUnit3.HOURLY;
      if (flags == null) return result;
    case WEEKLY:
      result = TimeUnit3.HALF_DAY;
      if (flags == null) return result;
    case MONTHLY:
      result = TimeUnit3.WEEKLY;
      if (flags == null) return result;
    case YEAR:
      result = TimeUnit3.MONTHLY;
    }
    return result;
  }

  /**
   * Returns a new calendar span units away from d, keeping the finer fields. Calendar.set keeps
   * the milliseconds of the current time, which toPixels drops. It returns null for an unhandled
   * unit.
   */
  protected Calendar addUnits(Calendar d, TimeUnit3 unit, int span) {
    int[] flags = Project2.getFlags();
    Calendar result = Calendar.getInstance();
    long startTime = 0L;
    switch (unit) {
    case SECONDLY:
      // Out-of-range fields are normalised by the lenient calendar: second 75 becomes 15 in the
      // next minute.
      result.set(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DATE), d.get(Calendar.HOUR_OF_DAY), d.get(Calendar.MINUTE), d.get(Calendar.SECOND) + span);

      if (flags == null) return result;
    case MINUTLY:
      result.set(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DATE), d.get(Calendar.HOUR_OF_DAY), d.get(Calendar.MINUTE) + span, d.get(Calendar.SECOND));

      if (flags == null) return result;
    case HOURLY:
      result.set(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DATE), d.get(Calendar.HOUR_OF_DAY) + span, d.get(Calendar.MINUTE), d.get(Calendar.SECOND));

      if (flags == null) return result;
    case HALF_DAY:
      result.set(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DATE) + span, d.get(Calendar.HOUR_OF_DAY), d.get(Calendar.MINUTE), d.get(Calendar.SECOND));

      if (flags == null) return result;
    case WEEKLY:
      result.set(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DATE) + 7 * span, d.get(Calendar.HOUR_OF_DAY), d.get(Calendar.MINUTE), d.get(Calendar.SECOND));

      if (flags == null) return result;
    // Day overflow rolls on: the 31st of January plus one month becomes March 3 in a non-leap
    // year.
    case MONTHLY:
      result.set(d.get(Calendar.YEAR), d.get(Calendar.MONTH) + span, d.get(Calendar.DATE), d.get(Calendar.HOUR_OF_DAY), d.get(Calendar.MINUTE), d.get(Calendar.SECOND));

      if (flags == null) return result;
    case YEAR:
      result.set(d.get(Calendar.YEAR) + span, d.get(Calendar.MONTH), d.get(Calendar.DATE), d.get(Calendar.HOUR_OF_DAY), d.get(Calendar.MINUTE), d.get(Calendar.SECOND));

      if (flags == null) return result;
    }
    return null;
  }

  /**
   * Start of the unit span units after the one that holds d, with finer fields zeroed. SECONDLY
   * keeps its second, so it is not truncated, and an unhandled unit gives null.
   */
  protected Calendar truncateToUnit(Calendar d, TimeUnit3 unit, int span)
  {
    int[] flags = Project2.getFlags();

    Calendar result = Calendar.getInstance();
    int dayOfWeek = 0; int daysSinceMonday = 0;
    switch (unit) {
    case SECONDLY:
      result.set(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DATE), d.get(Calendar.HOUR_OF_DAY), d.get(Calendar.MINUTE), d.get(Calendar.SECOND) + span);

      if (flags == null) return result;
    case MINUTLY:
      result.set(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DATE), d.get(Calendar.HOUR_OF_DAY), d.get(Calendar.MINUTE) + span, 0);

      if (flags == null) return result;
    case HOURLY:
      result.set(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DATE), d.get(Calendar.HOUR_OF_DAY) + span, 0, 0);

      if (flags == null) return result;
    case HALF_DAY:
      result.set(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DATE) + span, 0, 0, 0);

      if (flags == null) return result;
    case WEEKLY:
      dayOfWeek = d.get(Calendar.DAY_OF_WEEK);
      // Weeks start on Monday. Wednesday (4) goes back 2 days and Sunday (1) goes back 6, so a
      // Wednesday with span 0 gives the previous Monday at midnight.
      daysSinceMonday = dayOfWeek == Calendar.SUNDAY ? 6 : dayOfWeek - 2;

      result.set(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DATE) - daysSinceMonday + 7 * span, 0, 0, 0);

      if (flags == null) return result;
    case MONTHLY:
      result.set(d.get(Calendar.YEAR), d.get(Calendar.MONTH) + span, 1, 0, 0, 0);

      if (flags == null) return result;
    case YEAR:
      result.set(d.get(Calendar.YEAR) + span, 0, 1, 0, 0, 0);

      if (flags == null) return result;
    }
    return null;
  }

  /**
   * Like truncateToUnit for most units, but span is not used for WEEKLY and YEAR, which always
   * give the next boundary after d.
   */
  public Calendar getNextPeriod(Calendar d, TimeUnit3 unit, int span)
  {
    int[] flags = Project2.getFlags();
    Calendar result = Calendar.getInstance();
    long startTime = 0L; int step = 0;
    switch (unit) {
    case SECONDLY:
      result.set(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DATE), d.get(Calendar.HOUR_OF_DAY), d.get(Calendar.MINUTE), d.get(Calendar.SECOND) + span);

      if (flags == null) return result;
    case MINUTLY:
      result.set(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DATE), d.get(Calendar.HOUR_OF_DAY), d.get(Calendar.MINUTE) + span, 0);

      if (flags == null) return result;
    case HOURLY:
      result.set(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DATE), d.get(Calendar.HOUR_OF_DAY) + span, 0, 0);

      if (flags == null) return result;
    case HALF_DAY:
      result.set(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DATE) + span, 0, 0, 0);

      if (flags == null) return result;
    case WEEKLY:
      // Days to the next Monday: Monday (2) gives 7, Saturday (7) gives 2 and Sunday gives 1.
      step = 9 - d.get(Calendar.DAY_OF_WEEK);
      if (d.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) step = 1;
      result.set(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DATE) + step, 0, 0, 0);

      if (flags == null) return result;
    case MONTHLY:
      result.set(d.get(Calendar.YEAR), d.get(Calendar.MONTH) + span, 1, 0, 0, 0);

      if (flags == null) return result;
    case YEAR:
      // Month index 12 normalises to January of the next year, so every month in a year maps to
      // the same first of January.
      step = 12 - d.get(Calendar.MONTH);
      result.set(d.get(Calendar.YEAR), d.get(Calendar.MONTH) + step, 1, 0, 0, 0);

      if (flags == null) return result;
    }
    return null;
  }

  /**
   * Changes the given calendar in place, then repaints. With flags null only one field moves.
   * HALF_DAY moves whole days, and YEAR and other units fall to default and keep the current time.
   */
  protected void moveCalendar(Calendar current, TimeUnit3 unit, int offset) {
    int[] flags = Project2.getFlags();
    int year = current.get(Calendar.YEAR);
    int month = current.get(Calendar.MONTH);
    int day = current.get(Calendar.DATE);
    int hour = current.get(Calendar.HOUR_OF_DAY);
    int minute = current.get(Calendar.MINUTE);
    int second = current.get(Calendar.SECOND);
    switch (unit) {
    case SECONDLY:
      second += offset;
      if (flags == null) break;
    case MINUTLY:
      minute += offset;
      if (flags == null) break;
    case HOURLY:
      hour += offset;
      if (flags == null) break;
    case HALF_DAY:
      day += offset;
      if (flags == null) break;
    case WEEKLY:
      day += 7 * offset;
      if (flags == null) break;
    case MONTHLY:
      month += offset;
      break;
    default:
      break;
    }
    // Setting the same calendar keeps its milliseconds, and leniency carries overflow: hour 25
    // becomes 01:00 on the next day.
    current.set(year, month, day, hour, minute, second);
    repaint();
  }

  /**
   * 80 pixels for the two bands, plus 40 for each shown node and 30 for each of its children. Two
   * shown nodes with 3 and 0 children give 80 + 40 + 90 + 40 = 250. host must be non-null.
   */
  protected int getContentHeight() {
    int height = 0;
    height += topHeight + bottomHeight;
    int[] flags = Project2.getFlags(); Project2 project = this.host.getController();
    if (project != null) {
      Iterator iter = project.getNodes().iterator();
      boolean skipCheck = flags != null;
      // With flags set, the first next() runs without a hasNext() check.
      while (skipCheck || iter.hasNext()) {
        skipCheck = false;
        LabelNode node = (LabelNode)iter.next();

        // In show-all mode every node counts; otherwise only visible ones do.
        if (!project.isShowAll() && node.isVisible() || project.isShowAll()) {
          height += rowHeaderHeight;
          ArrayList children = node.getChildren();
          height += (children != null ? children.size() * rowHeight : 0);
        }
      }
    }
    return height;
  }

  /**
   * Number shown under column i, counted from the focus field stored in model.offset. In the
   * hourly view, offset 22 at column 3 gives 25 % 24 = 1.
   */
  protected int getLabelValue(int column) {
    switch (this.model.unit) {
    case SECONDLY:
      return (this.model.offset + column) % 60;
    case MINUTLY:
      return (this.model.offset + column) % 60;
    case HOURLY:
      return (this.model.offset + column) % 24;
    // Only one week is subtracted: offset 6 (Friday) plus 3 gives 9, then 2 (Monday). Sums above
    // 14 stay above 7 and fall to getWeekdayName's default text.
    case HALF_DAY:
      int day = this.model.offset + column;
      if (day > 7)
        day -= 7;
      return day;
    case WEEKLY:
      // Week 0 is shown as 52, so week numbers run 1 to 52.
      int weekNum = (this.model.offset + column) % 52;
      return weekNum == 0 ? 52 : weekNum;
    case MONTHLY:
      return (this.model.offset + column) % 12;
    default:
      return -1;
    }
  }

  /**
   * Turns a getLabelValue result into text: plain numbers for seconds and hours, a suffixed number
   * for minutes, names for days and months, and a prefixed week number. Any other unit gives an
   * empty string.
   */
  protected String getLabelText(int value)
  {
    String result = "";
    switch (this.model.unit) {
    case SECONDLY:
      result = result + value + ""; break;
    case MINUTLY:
      result = result + value + strings[38]; break;
    case HOURLY:
      result = result + value + ""; break;
    case HALF_DAY:
      result = getWeekdayName(value); break;
    case WEEKLY:
      result = result + strings[14] + value; break;
    case MONTHLY:
      result = getMonthName(value); break;
    default:
      break;
    }

    return result;
  }

  /**
   * Maps Calendar's day constants 1–7 to names; any other value gets the default text.
   */
  protected String getWeekdayName(int dayOfWeek) {
    String strValue = strings[55];

    if (dayOfWeek == Calendar.MONDAY)
      strValue = strings[8];
    else if (dayOfWeek == Calendar.TUESDAY)
      strValue = strings[21];
    else if (dayOfWeek == Calendar.WEDNESDAY)
      strValue = strings[49];
    else if (dayOfWeek == Calendar.THURSDAY)
      strValue = strings[51];
    else if (dayOfWeek == Calendar.FRIDAY)
      strValue = strings[57];
    else if (dayOfWeek == Calendar.SATURDAY)
      strValue = strings[37];
    else if (dayOfWeek == Calendar.SUNDAY) {
      strValue = strings[15];
    }

    return strValue;
  }

  /**
   * Maps Calendar's 0-based month constants to names; values outside 0–11 get the default text.
   */
  protected String getMonthName(int month) {
    String strValue = strings[1];

    if (month == Calendar.JANUARY)
      strValue = strings[17];
    else if (month == Calendar.FEBRUARY)
      strValue = strings[27];
    else if (month == Calendar.MARCH)
      strValue = strings[47];
    else if (month == Calendar.APRIL)
      strValue = strings[63];
    else if (month == Calendar.MAY)
      strValue = strings[5];
    else if (month == Calendar.JUNE)
      strValue = strings[41];
    else if (month == Calendar.JULY)
      strValue = strings[18];
    else if (month == Calendar.AUGUST)
      strValue = strings[10];
    else if (month == Calendar.SEPTEMBER)
      strValue = strings[44];
    else if (month == Calendar.OCTOBER)
      strValue = strings[26];
    else if (month == Calendar.NOVEMBER)
      strValue = strings[34];
    else if (month == Calendar.DECEMBER) {
      strValue = strings[19];
    }
    return strValue;
  }

  @Override
  public void componentHidden(ComponentEvent e)
  {
  }

  @Override
  public void componentMoved(ComponentEvent e)
  {
  }

  @Override
  public void componentResized(ComponentEvent e)
  {
  }

  @Override
  public void componentShown(ComponentEvent e)
  {
  }

  /**
   * Key presses only trigger a repaint. Ctrl tracking for zoom goes through isKeyConsumed instead.
   */
  @Override
  public void keyPressed(KeyEvent e)
  {
    int keycode = e.getKeyCode();

    repaint();
  }

  @Override
  public void keyReleased(KeyEvent e)
  {
    int keycode = e.getKeyCode();

    repaint();
  }

  @Override
  public void keyTyped(KeyEvent e)
  {
  }

  /**
   * Without Ctrl the event is passed on to the scroll pane. With Ctrl, rolling up zooms to a
   * coarser unit, capped at monthly, and rolling down zooms to a finer one. The focus is then
   * re-centred.
   */
  @Override
  public void mouseWheelMoved(MouseWheelEvent e)
  {
    int[] flags = Project2.getFlags();
    // without the control key the wheel scrolls the enclosing pane
    if (this.pressedKey != KeyEvent.VK_CONTROL) {
      // Re-sourcing the event lets the scroll pane handle it as its own. scrollPane must have been
      // set, or this dereferences null.
      e.setSource(this.scrollPane);
      this.scrollPane.dispatchEvent(e);
      if (flags == null) return;
    }
    // The old unit is kept so the re-centring below can compare the span before and after the
    // zoom.
    TimeUnit3 oldUnit = this.model.unit;
    int rotation = e.getWheelRotation();

    zoom: {
      // Negative rotation means the wheel moved up, away from the user.
      if (rotation < 0)
      {
        String str = strings[24] + -rotation + strings[3];

        TimeUnit3 newUnit = getLargerUnit(this.model.unit);

        // Zooming out stops at the monthly view because there is no yearly layout in
        // updateHeaderLabels.
        if (TimeUnit3.YEAR == newUnit) {
          newUnit = TimeUnit3.MONTHLY;
        }
        this.model.unit = newUnit;
        if (flags == null) break zoom;
      }
      String str = strings[9] + rotation + strings[22];

      this.model.unit = getSmallerUnit(this.model.unit);
    }
    // Run before centring so cellCount already belongs to the new unit when half of it is
    // subtracted.
    updateHeaderLabels();

    Ledger selection = this.selection;

    // A current selection replaces the remembered item. Otherwise the last one is used.
    ModelItem m = selection.layout;
    if (m != null) {
      this.lastSelected = m;
    }
    if (this.lastSelected != null)
    {
      this.focusCal.setTime(this.lastSelected.getStart().getTime());

      // Puts the item's start half the new cell count to the right of the left edge, near the
      // middle.
      Calendar startCal = addUnits(this.focusCal, this.model.unit, -this.model.cellCount / 2);

      this.focusCal.setTime(startCal.getTime());
      if (flags == null) {
        repaint();
        this.pressedKey = -1;
        return;
      }
    }
    // keep the view centred while the scale changes
    Calendar boundCal2 = calendarAtPixel(getWidth() - leftMargin, this.focusCal, oldUnit, getWidth());

    // Times at the right edge under the old and new scale. Shifting focus by half their difference
    // keeps the middle time in place. Going from 12 visible hours to 1 gives a difference of -11
    // h, so focus moves 5.5 h later and the middle stays at focus + 6 h.
    Calendar boundCal2New = calendarAtPixel(getWidth() - leftMargin, this.focusCal, this.model.unit, getWidth());

    long oldDelta = boundCal2.getTimeInMillis() - this.focusCal.getTimeInMillis();

    long newDelta = boundCal2New.getTimeInMillis() - this.focusCal.getTimeInMillis();
    long diff = (newDelta - oldDelta) / 2L;

    this.focusCal.setTimeInMillis(this.focusCal.getTimeInMillis() - diff);
    repaint();
    // Zooming consumes the Ctrl state. Another Ctrl report through isKeyConsumed is needed before
    // the next zoom.
    this.pressedKey = -1;
  }

  /**
   * Moves or resizes the selected item when the press hit it, within the item's bounds. Otherwise
   * it pans by whole units on a left-button drag, measured from the press.
   */
  @Override
  public void mouseDragged(MouseEvent e)
  {
    int[] flags = Project2.getFlags();
    int dx = (int)(e.getX() - this.pressPoint.x);
    int dy = (int)(e.getY() - this.pressPoint.y);

    String action = "";
    ModelItem item = this.selection.layout;
    Calendar start = Calendar.getInstance();
    Calendar end = Calendar.getInstance();

    Calendar lowerBound = Calendar.getInstance();
    Calendar currentTime = Calendar.getInstance();
    Calendar upperBound = Calendar.getInstance();
    Calendar limit = Calendar.getInstance();
    // The bounds come from the selected item. Without one they stay at the current time, and the
    // drag distance stays 0.
    if (this.selection.layout != null) {
      start = this.selection.layout.getStart();
      end = this.selection.layout.getEnd();
      lowerBound = this.selection.layout.getLowerBound();
      this.selection.layout.validate();
      upperBound = this.selection.layout.getUpperBound();
      limit = this.selection.layout.getLimit();
    }

    // decide whether the press hit the start edge, the end edge or the body of the item
    edgeCheck: {
      // Edges are tested only for the item that is both layout and footer. A non-editable one
      // brings up an information dialog instead.
      if ((item != null) && (this.selection.layout == this.selection.footer))
      {
        if (this.selection.layout.isEditable()) {
          int startLeft = toPixels(this.dragStartCal, this.focusCal, this.model.unit, getWidth() - leftMargin);

          int endLeft = toPixels(this.dragEndCal, this.focusCal, this.model.unit, getWidth() - leftMargin);

          int buffer = 2;
          // Both sides are in timeline pixels from focus. A press within 2 pixels of an edge picks
          // that edge.
          int cur = (int)this.pressPoint.x - leftMargin;

          // Example: the start edge at 120 px gives a press window of 118–122.
          if (cur >= startLeft - buffer && cur <= startLeft + buffer) {
            System.out.println(strings[53]);
            action = strings[4];
            if (flags == null) break edgeCheck;
          }
          if (cur >= endLeft - buffer && cur <= endLeft + buffer) {
            System.out.println(strings[28]);
            action = strings[50];
            if (flags == null) break edgeCheck;
          }
          // A press outside the item's inner span, beyond the 2-pixel margins, leaves the action
          // empty, and nothing is edited.
          if (cur <= startLeft + buffer || cur >= endLeft - buffer) break edgeCheck;
          System.out.println(strings[43]);
          action = strings[50];
          if (flags == null) break edgeCheck;
        }
        JOptionPane option = new JOptionPane();
        JOptionPane.showMessageDialog(getHost(), strings[23], strings[64], JOptionPane.INFORMATION_MESSAGE);
        if (flags != null)
          action = strings[56];
      }
      else action = strings[56];
    }

    long dragMillis = 0L;
    long durationMillis = 0L;
    if (this.selection.layout != null)
    {
      // Drag distance in milliseconds at the current scale, from the press x to the current x.
      Calendar start0 = calendarAtPixel(this.pressPoint.x, this.focusCal, this.model.unit, getWidth());

      Calendar end0 = calendarAtPixel(e.getX(), this.focusCal, this.model.unit, getWidth());

      dragMillis = end0.getTimeInMillis() - start0.getTimeInMillis();
      durationMillis = this.selection.layout.getDurationMillis();
    }

    // Limits on the move: start may not pass the item's upper bound, end (start + duration) may
    // not pass limit, and start may not go below the lower bound.
    long moveStart = upperBound.getTimeInMillis() - this.dragStartCal.getTimeInMillis();

    long moveEnd = limit.getTimeInMillis() - (this.dragStartCal.getTimeInMillis() + durationMillis);

    // Clamps from below first, then from above. Example: start 10:00, duration 2 h, drag +3 h,
    // upper bound 12:00 and limit 13:00 give moveStart 2 h and moveEnd 1 h, so diff is 1 h and the
    // item becomes 11:00–13:00.
    long movePos = Math.max(dragMillis, lowerBound.getTimeInMillis() - this.dragStartCal.getTimeInMillis());

    // When the bounds conflict, the upper limits win because min is applied last.
    long diff = Math.min(movePos, Math.min(moveStart, moveEnd));

    String actionKey = action;
    dragItem: {
      startEdge: {
        // The action is matched by hash and then by equality. strings[0] jumps to the end-edge
        // resize, strings[54] to the start-edge resize, and strings[50] moves the whole item. Any
        // other action skips to panning.
        switch (action.hashCode()) {
        case 1172206084:
          if (!actionKey.equals(strings[0])) break dragItem;
          break startEdge;
        case 1205582738:
          if (!actionKey.equals(strings[54])) break dragItem;
          break;
        case 1979085180:
          if (!actionKey.equals(strings[50])) break dragItem;
          // A move keeps the duration: start is shifted by the clamped diff and end follows it.
          start.setTimeInMillis(this.dragStartCal.getTimeInMillis() + diff);
          end.setTimeInMillis(start.getTimeInMillis() + durationMillis);

          this.selection.layout.setDirty(true);
          this.host.getController().notifyChanged(this.selection.layout);
          if (flags != null) break;
          return;
        default:
          break dragItem;
        }
        // The start edge follows the drag unclamped, but if it would reach the end it is set to 20
        // ms before it, which keeps a positive duration.
        if (this.dragStartCal.getTimeInMillis() + dragMillis >= end.getTimeInMillis())
        {
          start.setTimeInMillis(end.getTimeInMillis() - 20L);
          if (flags != null)
            start.setTimeInMillis(this.dragStartCal.getTimeInMillis() + dragMillis);
        }
        else {
          start.setTimeInMillis(this.dragStartCal.getTimeInMillis() + dragMillis);
        }
        this.selection.layout.setDuration(end.getTimeInMillis() - start.getTimeInMillis());

        this.selection.layout.setDirty(true);
        this.host.getController().notifyChanged(this.selection.layout);
        if (flags == null) return;
      }
      // The end edge is the mirror case: it is kept at least 20 ms after start.
      if (this.dragEndCal.getTimeInMillis() + dragMillis <= start.getTimeInMillis())
      {
        end.setTimeInMillis(start.getTimeInMillis() + 20L);
        if (flags != null)
          end.setTimeInMillis(this.dragEndCal.getTimeInMillis() + dragMillis);
      }
      else {
        end.setTimeInMillis(this.dragEndCal.getTimeInMillis() + dragMillis);
      }
      this.selection.layout.setDuration(end.getTimeInMillis() - start.getTimeInMillis());

      this.selection.layout.setDirty(true);
      this.host.getController().notifyChanged(this.selection.layout);
      if (flags == null) return;
    }

    // Panning is reached only when no item edit returned. Dragging right by whole units moves
    // earlier times into view.
    if (this.pressButton == MouseEvent.BUTTON1)
    {
      // Integer division counts whole units only: dx 250 with a unit width of 100 gives 2, and 90
      // gives 0.
      int moveCont = dx / this.model.unit.unitWidth(this.pressCal, getWidth() - leftMargin);

      Project2 p = this.host != null ? this.host.getController() : null;
      if (p != null) {
        // The shift is applied to the focus saved at the press, so each event sets an absolute
        // position.
        this.focusCal.setTime(this.pressCal.getTime());
        moveCalendar(this.focusCal, this.model.unit, -moveCont);
      }
    }
    repaint();
  }

  /**
   * Day, 1-based month and year joined with no separators. Day 5 of the third month gives 5, then
   * 3, then the year.
   */
  protected String getDateString()
  {
    int day = 0; int month = 0; int year = 0;
    day = this.focusCal.get(Calendar.DATE);
    month = this.focusCal.get(Calendar.MONTH) + 1;
    year = this.focusCal.get(Calendar.YEAR);
    int hour = this.focusCal.get(Calendar.HOUR_OF_DAY);
    return day + "" + (month < 10 ? "" : "") + month + "" + year;
  }

  protected String getHourString() {
    return String.valueOf(this.focusCal.get(Calendar.HOUR_OF_DAY));
  }

  /**
   * Chooses what the pointer is over, in this order: a list of items (a TooltipNodeVisitor), then
   * the footer, then the header. With a target it updates the tooltip; without one it calls
   * moveCursor to the same point, which clears the last tooltip target.
   */
  public void updateHover(Point2 point)
  {
    int[] flags = Project2.getFlags(); float yOffset = 10.0F;
    NodeVisitor target = null;
    if (this.selection.items != null) {
      target = new TooltipNodeVisitor(this);
    }
    else if (this.selection.footer != null) {
      target = this.selection.footer;
    } else if (this.selection.header != null) {
      target = this.selection.header;
    }

    if (target != null) {
      updateTooltip(point, target);
      if (flags != null)
        moveCursor(point.x, point.y);
    }
    else {
      moveCursor(point.x, point.y);
    }
    repaint();
  }

  /**
   * Every move reruns the hit test at the pointer with no Graphics2D, and then updates the hover.
   */
  @Override
  public void mouseMoved(MouseEvent e)
  {
    Point2 point = new Point2(e.getX(), e.getY());

    Ledger selection = this.selection;
    // The Ledger is cleared first so fields from the last hit test do not linger.
    selection.reset();
    paintSelection(false, point, null, getSelection());

    updateHover(point);
  }

  /**
   * Builds the popup text only when the target changes, so moving within one item does not rebuild
   * it. Fixed text pieces surround target.describe().
   */
  public void updateTooltip(Point2 point, NodeVisitor target) {
    if (target != this.currentTarget) {
      this.currentTarget = target;
      String icon = null;

      String message = strings[39];

      message = message + strings[11];

      if (icon != null) {
        message = message + strings[16] + icon + strings[7];
      }

      message = message + target.describe();

      message = message + strings[20];

      message = message + strings[12];

      Messages mesgs = new LocalizedText(message);
      showPopup(point, mesgs);
    }
  }

  /**
   * A null message hands extreme coordinates to moveCursor, which also clears currentTarget.
   */
  private void showPopup(Point2 point, @Marked Messages messages) {
    if (messages == null) {
      moveCursor(Float.MAX_VALUE, Float.MIN_VALUE);
      return;
    }

    Tooltip tooltip = new Tooltip();
    tooltip.setContent(null, messages);
    DeviceInfo.showAt(tooltip, this, (int)point.x, (int)point.y);
  }

  /**
   * x and y are relative to this component and are turned into screen coordinates.
   * getLocationOnScreen throws IllegalComponentStateException when the component is not showing.
   */
  public void moveCursor(float x, float y) {
    this.currentTarget = null;

    Point translate = getLocationOnScreen();
    DeviceInfo.moveCursorTo(translate.x + x, translate.y + y);
  }

  /**
   * Left click selects by hit test, saves drag origins and centres on double click. With flags set
   * it falls into the right-click handling. Right click opens the item menu.
   */
  @Override
  public void mouseClicked(MouseEvent e)
  {
    Point2 pt = new Point2(e.getX(), e.getY());
    int[] flags = Project2.getFlags(); System.out.println(strings[62] + pt);
    switch (e.getButton()) {
    case MouseEvent.BUTTON1:
      Ledger selection = this.selection;
      selection.reset();
      // The Ledger's capacity, button and click count are set before the hit test, so
      // paintSelection sees them.
      selection.capacity = 500;
      selection.version = e.getButton();
      selection.count = e.getClickCount();
      paintSelection(false, pt, null, getSelection());
      // Saving the item's times here gives mouseDragged its origin for edge and move edits.
      if ((this.selection.layout != null) && (this.selection.layout == this.selection.footer) && this.selection.layout.isEditable()) {
        this.dragStartCal.setTime(this.selection.layout.getStart().getTime());
        this.dragEndCal.setTime(this.selection.layout.getEnd().getTime());
      }

      // A double click on an item puts its start near the middle, half the cell count from the
      // left edge.
      if ((this.selection.layout != null) && (this.selection.count == 2)) {
        this.focusCal.setTime(this.selection.layout.getStart().getTime());

        Calendar startCal = getNextPeriod(this.focusCal, this.model.unit, -this.model.cellCount / 2);

        this.focusCal.setTime(startCal.getTime());
      }

      // Only the footer item stays selected. Anything else hit is dropped.
      if (this.selection.layout != this.selection.footer) {
        this.selection.layout = null;
      }
      if ((this.selection.footer == null) && (this.selection.header == null)) {
        this.selection.layout = null;

        // A double click on empty space centres the clicked time and forgets the remembered item,
        // so later wheel zooms keep the view's middle.
        if (this.selection.count == 2) {
          this.lastSelected = null;
          Calendar startCal = calendarAtPixel(pt.x - leftMargin, this.focusCal, this.model.unit, getWidth());
          this.focusCal.setTime(startCal.getTime());

          Calendar newStartCal = addUnits(this.focusCal, this.model.unit, -this.model.cellCount / 2);
          this.focusCal.setTime(newStartCal.getTime());
        }
      }
      repaint();
      if (flags == null)
        return;
    // The right-click path hit-tests again and needs the same footer item. Editable items get a
    // popup menu at the pointer; others get an information dialog.
    case MouseEvent.BUTTON3:
      Ledger popupSelection = this.selection;
      popupSelection.reset();
      popupSelection.capacity = 500;
      popupSelection.version = e.getButton();
      popupSelection.version = e.getClickCount();
      paintSelection(false, pt, null, popupSelection);

      if ((this.selection.layout != null) && (this.selection.layout == this.selection.footer)) {
        if (this.selection.layout.isEditable()) {
          PopupMenu popup = new PopupMenu(this.selection.layout, this);
          popup.show(e.getComponent(), (int)pt.x, (int)pt.y);
          if (flags == null)
            return;
        }
        JOptionPane option = new JOptionPane();
        JOptionPane.showMessageDialog(getHost(), strings[31], strings[65], JOptionPane.INFORMATION_MESSAGE);
      }
      break;
    default:
      break;
    }
  }

  /**
   * Key events reach isKeyConsumed only while the pointer is over the view, through the host
   * application's key handler list.
   */
  @Override
  public void mouseEntered(MouseEvent e)
  {
    this.host.getApp().registerKeyHandler(this);
  }

  @Override
  public void mouseExited(MouseEvent e)
  {
    this.host.getApp().unregisterKeyHandler(this);
  }

  /**
   * Records where and with which button a press happened, and a copy of focusCal. mouseDragged
   * pans from these, so a press must come before any drag.
   */
  @Override
  public void mousePressed(MouseEvent e)
  {
    int mouseX = e.getX(); int mouseY = e.getY();
    this.pressPoint.x = (mouseX + 0);
    this.pressPoint.y = (mouseY + 0);
    this.pressCal = Calendar.getInstance();
    this.pressCal.setTime(this.focusCal.getTime());
    this.pressButton = e.getButton();
  }

  /**
   * After a left-button release, the drag origins are refreshed from the item's new times so the
   * next drag starts from where this one ended.
   */
  @Override
  public void mouseReleased(MouseEvent e)
  {
    Point2d releasePt = new Point2d(e.getX(), e.getY());
    int[] flags = Project2.getFlags();
    switch (e.getButton()) {
    case MouseEvent.BUTTON1:
      Ledger selection = this.selection;
      selection.reset();

      selection.version = e.getButton();
      // Only editable items get new origins; for others the saved times and releasePoint stay as
      // they were.
      if ((this.selection.layout != null) && (this.selection.layout.isEditable())) {
        this.dragStartCal.setTime(this.selection.layout.getStart().getTime());
        this.dragEndCal.setTime(this.selection.layout.getEnd().getTime());
        this.releasePoint = releasePt;
      }
      repaint();
      break;
    default:
      break;
    }
  }

  /**
   * Creates a button with the given text, tooltip and action listener.
   */
  private static JButton createButton(String text, String toolTip, ActionListener listener)
  {
    JButton button = new JButton(text);

    button.setToolTipText(toolTip);
    button.addActionListener(listener);
    return button;
  }

  private static boolean isAvailable() {
    return true;
  }

  /**
   * Steps the focus one unit back. moveCalendar already repaints, and Swing merges the two
   * requests.
   */
  public boolean moveBackward()
  {
    moveCalendar(this.focusCal, this.model.unit, -1);
    repaint();
    return true;
  }

  /**
   * Steps the focus one unit forward, the mirror of moveBackward.
   */
  public boolean moveForward()
  {
    moveCalendar(this.focusCal, this.model.unit, 1);
    repaint();

    return true;
  }

  @Override
  public void modelLoaded(ChangeContext context)
  {
    System.out.println(strings[6]);
  }

  @Override
  public void modelCleared(ChangeContext context)
  {
    System.out.println(strings[36]);
  }

  @Override
  public void resourceUpdated(ChangeContext context)
  {
    System.out.println(strings[2]);
  }

  /**
   * Time and activity changes only need a repaint, because painting reads the model through the
   * controller each time.
   */
  @Override
  public void timeChanged(ChangeContext context)
  {
    repaint();
  }

  @Override
  public void activityAdded(ChangeContext context)
  {
    repaint();
  }

  @Override
  public void activityRemoved(ChangeContext context)
  {
    repaint();
  }

  @Override
  public void activityUpdated(ChangeContext context)
  {
    repaint();
  }

  @Override
  public void selectionChanged(ChangeContext context)
  {
    repaint();
  }

  /**
   * Only Ctrl is recorded, for the next wheel event. Every key, Ctrl or not, is reported as
   * consumed.
   */
  @Override
  public boolean isKeyConsumed(KeyEvent e)
  {
    switch (e.getKeyCode()) { case KeyEvent.VK_CONTROL:
      this.pressedKey = KeyEvent.VK_CONTROL;
      break;
    }
    return true;
  }

  @Override
  public void timeReset(ChangeContext context)
  {
    System.out.println(strings[25]);
  }

  @Override
  public void resourceAdded(ChangeContext context)
  {
  }

  @Override
  public void resourceRemoved(ChangeContext context)
  {
  }

  @Override
  public void linkAdded(ChangeContext context)
  {
  }

  @Override
  public void linkRemoved(ChangeContext context)
  {
  }

  @Override
  public void linkUpdated(ChangeContext context)
  {
  }

  @Override
  public void reportAdded(ChangeContext context)
  {
  }

  @Override
  public void reportRemoved(ChangeContext context)
  {
  }

  /**
   * Stores the range drawn by paintSelection's dashed lines and repaints. It returns false.
   */
  @Override
  public boolean setClockRange(long startTime, long endTime)
  {
    this.rangeStart.setTimeInMillis(startTime);
    this.rangeEnd.setTimeInMillis(endTime);
    repaint();
    return false;
  }

  /**
   * Collapses the range onto its start without repainting, so the lines stay until the next paint.
   */
  @Override
  public boolean resetClockRange() {
    this.rangeEnd.setTimeInMillis(this.rangeStart.getTimeInMillis());
    return false;
  }

  @Override
  public void reportUpdated(ChangeContext context)
  {
  }

  @Override
  public void objectAdded(ChangeContext context)
  {
  }

  @Override
  public void objectRemoved(ChangeContext context)
  {
  }

  @Override
  public void objectUpdated(ChangeContext context)
  {
  }

  @Override
  public void onClockEvent(ClockEvent event)
  {
  }

  @Override
  public void stateAdded(ChangeContext context)
  {
  }

  @Override
  public void stateRemoved(ChangeContext context)
  {
  }

  @Override
  public void stateUpdated(ChangeContext context)
  {
  }
}
