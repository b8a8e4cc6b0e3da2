/*
 * Supplies a settings page for a 3D view: getOptions builds the panel tree, and the panel reads
 * and writes each setting through getValue and setValue, keyed by ViewSetting. Both methods
 * resolve the target view through findView on every call, and fall back to defaults or do nothing
 * when no workspace or view exists. Preview state (flagged, opacity) lives in this object and
 * feeds the preview render. While enabled, a self-rescheduling refresh loop notifies observers of
 * the PERF and HISTO keys and redraws the preview. Registered observers are kept in an
 * ObserverRegistry.
 */
package unnamed;

import java.util.DoubleSummaryStatistics;
import java.util.Observer;
import java.util.Optional;
import java.util.stream.Stream;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class ViewOptionsPlugin implements SettingsPage {

	/**
	 * Its icon is replaced by each updatePreview call.
	 */
	JLabel previewLabel = new JLabel("");
	/**
	 * Gates the refresh loop: startRefresh schedules itself again only while this is true.
	 */
	private boolean enabled = false;
	/**
	 * Kept within 0.0 to 1.0 by setValue; it is passed to the preview render and reported as
	 * HISTO_SPIKES.
	 */
	private double opacity = 0.0;
	private boolean flagged = false;
	private final ObserverRegistry observers = new ObserverRegistry();
	private static final String[] strings;

	static {
		// Decodes the string table from two encoded blocks, each with its own key.
		String[] decoded = new String[26];
		int count = 0;
		// Sets mode to 0, so getDefaultMode returns 47 until setMode is called with another value.
		setMode(0);
		String data = "";
		int dataLength = "".length();
		char partLength = '\n';
		int pos = -1;
		int key = 24;
		boolean lastBlock = false;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 61;
						break;
					case 1:
						mask = 16;
						break;
					case 2:
						mask = 7;
						break;
					case 3:
						mask = 67;
						break;
					case 4:
						mask = 116;
						break;
					case 5:
						mask = 83;
						break;
					default:
						mask = 22;
						break;
				}
				// Each char is XORed with the block key and a mask chosen by its position modulo
				// seven.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// The char after each part gives the next part's length; once a block runs out, the
			// loop switches to the second block or ends after it.
			if ((pos += partLength) < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			data = "";
			dataLength = "".length();
			partLength = '\u0011';
			pos = -1;
			key = 100;
		}
		strings = decoded;
	}

	/**
	 * Observers of PERF and HISTO are notified on every run, but the preview redraw and the next
	 * run only happen while enabled, so clearing enabled ends the loop after the current run.
	 */
	private void startRefresh() {
		observers.notifyObservers(ViewSetting.PERF, "");
		observers.notifyObservers(ViewSetting.HISTO, "");
		if (enabled) {
			updatePreview();
			TaskTimer.schedule(this::startRefresh, 1_000_000_000, 1_000_000);
		}
	}

	private void updatePreview() {
		// The render call takes flagged, opacity and the view's memory budget limit; with no view
		// present the icon is left unchanged.
		findView().ifPresent(v -> previewLabel.setIcon(new ImageIcon(v.getRenderer().render(150, null, flagged, 3, opacity, 0, v.getMemoryBudget().getLimit(), false))));
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (this.enabled) startRefresh();
	}

	@Override
	public void addObserver(Key key, Observer observer) {
		observers.addObserver(key, observer);
	}

	@Override
	public void removeObserver(Key key, Observer observer) {
		observers.removeObserver(key, observer);
	}

	@Override
	public String getTitle() {
		return strings[19];
	}

	@Override
	public PanelNode[] getOptions() {
		// One LayoutBuilder instance is shared by all three collapsible groups below.
		LayoutBuilder viewLayout = new LayoutBuilder(strings[16], strings[25], strings[11]);
		return new PanelNode[]{
				new EnumOption<>(new LocalizedText(strings[2]), ViewSetting.METHOD, this, CullMode::values, CullMode::name, null),
				new EnumOption<>(new LocalizedText(strings[23]), ViewSetting.WALK_METHOD, this, ColorMode2::values, ColorMode2::name, null),
				new ToggleOption(new LocalizedText(strings[12]), ViewSetting.OLD_SORT, this),
				new ToggleOption(new LocalizedText(strings[20]), ViewSetting.RANGE_START, this),
				new ToggleOption(new LocalizedText(strings[3]), ViewSetting.RANGE_END, this),
				new CollapsibleGroup(new LocalizedText(strings[13]), 0, viewLayout,
						new ToggleOption(new LocalizedText(strings[8]), ViewSetting.OVERLAP, this),
						new ToggleOption(new LocalizedText(strings[17]), ViewSetting.INFLATE, this),
						new ToggleOption(new LocalizedText(strings[5]), ViewSetting.GO_BEHIND, this),
						new ToggleOption(new LocalizedText(strings[7]), ViewSetting.BY_TAN, this)
				),
				new ToggleOption(new LocalizedText(strings[15]), ViewSetting.MAX_POINTS, this),
				new CollapsibleGroup(new LocalizedText(strings[24]), 0, viewLayout,
						new ToggleOption(new LocalizedText(strings[4]), ViewSetting.HISTO_POINTS, this),
						new ToggleOption(new LocalizedText(strings[0]), ViewSetting.HISTO_SPIKES, this)
				),
				new HistogramOption(this, new LocalizedText(strings[18]), ViewSetting.HISTO, this),
				new CollapsibleGroup(new LocalizedText(strings[1]), 0, viewLayout,
						new ToggleOption(new LocalizedText(strings[14]), ViewSetting.FREEZE_UPDATE, this),
						new ToggleOption(new LocalizedText(strings[10]), ViewSetting.SHOW_FRUSTUM, this),
						new ToggleOption(new LocalizedText(strings[21]), ViewSetting.SHOW_BB, this),
						new ToggleOption(new LocalizedText(strings[22]), ViewSetting.COLORIZE_NODES, this)
				),
				new ToggleOption(new LocalizedText(strings[6]), ViewSetting.PERF, this),
		};
	}

	@Override
	public Stream<Key> getKeys() {
		return Stream.of(ViewSetting.values());
	}

	@Override
	public Object getValue(Key key) {
		// Keys that do not map to a ViewSetting, and settings with no case here such as HISTO, are
		// answered by the SettingsPage default.
		ViewSetting path = ViewSetting.fromKey(key);
		Optional<View3D> view = findView();
		if (path != null) switch (path) {
			case METHOD:
				// Each view-backed case returns a fixed fallback when no view exists; for example,
				// RANGE_END gives 15 and MAX_POINTS gives 10_000_000L.
				return view.map(View3D::getCullMode).orElse(CullMode.BOUNDING_BOX_INTERSECTS_FRUSTUM);
			case OLD_SORT:
				return view.map(View3D::isOldSort).orElse(false);
			case FREEZE_UPDATE:
				return View3D.frozen.get();
			case SHOW_BB:
				return view.isPresent() && view.get().getMemoryBudget().isEnabled();
			case SHOW_FRUSTUM:
				return View3D.isShowFrustum();
			case COLORIZE_NODES:
				return View3D.isColorizeNodes();
			case WALK_METHOD:
				return view.map(View3D::getWalkMethod).orElse(ColorMode2.DEFAULT);
			case MAX_POINTS:
				return view.map(View3D::getMemoryBudget).map(MemoryBudget::getLimit).orElse(10_000_000L);
			case RANGE_START:
				return view.map(View3D::getRangeStart).orElse(0);
			case RANGE_END:
				return view.map(View3D::getRangeEnd).orElse(15);
			case HISTO_POINTS:
				return flagged;
			case HISTO_SPIKES:
				return opacity;
			case PERF:
				// Both averages become NaN when there is no view, and String.format then prints
				// them as NaN.
				double fps = view.map(View3D::getFrameStats).map(DoubleSummaryStatistics::getAverage).orElse(Double.NaN);
				double fpsAve = view.map(View3D::getRenderStats).map(DoubleSummaryStatistics::getAverage).orElse(Double.NaN);
				double updateTime = Item4.getUpdateTimes().getAverage();
				double updateFps = 1000 / updateTime / 1_000_000;
				double drawTime = Item4.getDrawTimes().getAverage();
				double drawFps = 1000 / drawTime / 1_000_000;
				return String.format(strings[9], fps, fpsAve, updateTime * 1_000_000, updateFps, drawTime * 1_000_000, drawFps);
			case INFLATE:
				return ScaleStrategy.getSharedValue();
			case OVERLAP:
				return RenderSettings.getOverlap();
			case BY_TAN:
				return RenderSettings.isByTan();
			case GO_BEHIND:
				return RenderSettings.getGoBehind();
		}
		return SettingsPage.super.getValue(key);
	}

	private static int mode;
	public static int getDefaultMode() {
		return ViewOptionsPlugin.getMode() == 0 ? 47 : 0;
	}
	public static void setMode(int mode) { ViewOptionsPlugin.mode = mode; }
	public static int getMode() { return mode; }

	@Override
	public boolean setValue(Key key, Object value, boolean lowPriority) {
		ViewSetting path = ViewSetting.fromKey(key);
		Optional<View3D> view = findView();
		if (path == null) {
			return false;
		}
		switch (path) {
			case METHOD:
				if (value instanceof CullMode && view.isPresent()) {
					view.get().setCullMode(((CullMode) value), true);
				}
				break;
			case OLD_SORT:
				view.ifPresent(view1 -> view1.setOldSort(((Boolean) value)));
				break;
			case FREEZE_UPDATE:
				View3D.frozen.set(((Boolean) value));
				break;
			case SHOW_BB:
				if (view.isPresent()) view.get().getMemoryBudget().setEnabled(((Boolean) value));
				break;
			case SHOW_FRUSTUM:
				View3D.setShowFrustum(((Boolean) value));
				break;
			case COLORIZE_NODES:
				View3D.setColorizeNodes(((Boolean) value));
				break;
			case WALK_METHOD:
				view.ifPresent(view1 -> view1.setWalkMethod(((ColorMode2) value)));
				break;
			case RANGE_START:
				int start = ((Number) value).intValue();
				view.ifPresent(v -> v.setRangeStart(start));
				break;
			case RANGE_END:
				int end = ((Number) value).intValue();
				view.ifPresent(v -> v.setRangeEnd(end));
				break;
			case MAX_POINTS:
				// The value is scaled down by one million and anything at or below 1 becomes 1;
				// for example, 5_000_000 sets a budget of 5.0, while 500_000 (0.5) sets 1.
				double val = ((Number) value).doubleValue() / 1_000_000;
				if (val > 1) {
					Optional.ofNullable(Workspace3.current()).ifPresent(w -> w.setBudget(val, true));
					break;
				}
				Optional.ofNullable(Workspace3.current()).ifPresent(w -> w.setBudget(1, true));
				break;
			case HISTO_SPIKES:
				// Out-of-range input is clamped before use, so 1.4 is stored as 1.0 and -0.2 as
				// 0.0.
				opacity = MathUtil.clamp(((Number) value).doubleValue(), 0.0, 1.0);
				updatePreview();
				break;
			case HISTO_POINTS:
				flagged = (Boolean) value;
				updatePreview();
				break;
			case INFLATE:
				ScaleStrategy.setSharedValue(((Number) value).doubleValue());
				break;
			case OVERLAP:
				RenderSettings.setOverlap(((Number) value).doubleValue());
				break;
			case BY_TAN:
				RenderSettings.setByTan(((Boolean) value));
				break;
			case GO_BEHIND:
				RenderSettings.setGoBehind(((Number) value).doubleValue());
				break;
			// Settings without a case here, such as HISTO, return false and skip the view refresh
			// below.
			default:
				return false;
		}
		// Every handled setting, including the ones stored only in static or local state,
		// refreshes and repaints the view; true is returned even when there is no view to update.
		view.ifPresent(View3D::refresh);
		view.ifPresent(View3D::repaint);
		return true;
	}

	@Override
	public Availability getAvailability(Key key, Object value) {
		// Every key is reported as enabled, whatever the value.
		return Availability.ENABLED;
	}

	private Optional<View3D> findView() {
		// Returns the view of the first VIEW3D panel whose view is non-null; a null result from
		// the lambda, or no current workspace, yields an empty Optional.
		return Optional.ofNullable(Workspace3.current()).map(workspace -> {
			for (DeviceInfo inf : workspace.getPanels(PanelType.VIEW3D)) {
				View3Panel content = inf;
				final View3D view1 = content.getView();
				if (view1 != null) {
					return view1;
				}
			}
			return null;
		});
	}
}
