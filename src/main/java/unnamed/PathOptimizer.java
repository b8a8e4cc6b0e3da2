package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.swing.JToolBar;

import geom.Point3;

public class PathOptimizer extends Task {
	
	private Worker progress;
	
	static boolean fallback;
	
	private boolean refine;
	
	List<Edge> collected;
	
	private static final String[] STRINGS;
	
	// Decodes the packed string table
	static {
		String[] decoded = new String[28];
		int index = 0;
		String data = "";
		int dataLength = data.length();
		char chunk = '\u0004';
		int position = -1;
		int mask = 1;
		boolean secondPass = false;
		while (true) {
			position++;
			String piece = data.substring(position, position + chunk);
			char[] chars = piece.toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 7) {
					case 0:
						key = 71;
						break;
					case 1:
						key = 86;
						break;
					case 2:
						key = 18;
						break;
					case 3:
						key = 79;
						break;
					case 4:
						key = 12;
						break;
					case 5:
						key = 69;
						break;
					default:
						key = 58;
						break;
				}
				chars[i] = (char) (chars[i] ^ (mask ^ key));
				i++;
			} while (i < chars.length);
			decoded[index++] = new String(chars).intern();
			position += chunk;
			if (position < dataLength) {
				chunk = data.charAt(position);
				continue;
			}
			if (secondPass) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunk = '\u001d';
			position = -1;
			mask = 69;
			secondPass = true;
		}
		STRINGS = decoded;
		fallback = false;
	}
	
	public PathOptimizer() {
		this.progress = new Worker(this, STRINGS[11]);
		this.refine = true;
		
		setRefresh(false);
	}
	
	public PathOptimizer(List<Node2> list, int count) {
		super(list, count);
		this.progress = new Worker(this, STRINGS[0]);
		this.refine = true;
		
		setRefresh(false);
	}
	
	public PathOptimizer(List<Node2> list, int count, boolean refine) {
		super(list, count);
		this.progress = new Worker(this, STRINGS[11]);
		this.refine = true;
		
		this.refine = refine;
		
		setRefresh(false);
	}
	
	public PathOptimizer(JToolBar container, int count) {
		super(container, count);
		this.progress = new Worker(this, STRINGS[11]);
		this.refine = true;
		
		setRefresh(false);
	}  
	
	@Override
	public List<PluginBinding> getParameters() {
		if (fallback) {
			return CollectionUtil.toList(
					new PluginBinding(RouteItem.class, new Messages(STRINGS[13]), null),
					new PluginBinding(RouteItem.class, new Messages(STRINGS[6]), null));
		}
		return CollectionUtil.toList(
				new PluginBinding(RouteItem.class, new Messages(STRINGS[23]), null),
				new PluginBinding(RouteItem.class, new Messages(STRINGS[2]), null),
				new PluginBinding(RouteItem.class, new Messages(STRINGS[6]), null),
				new PluginBinding(RouteItem.class, new Messages(STRINGS[5]), null));
	}

	@Override
	public Messages getDescriptor() {
		return new Messages(STRINGS[3]);
	}
	
	@Override
	public String getHelpText() {
		return STRINGS[24];
	}
	
	@Override
	public boolean accepts(final Object source) {
		if (!super.accepts(source)) {
			return false;
		}
		Point3 location = ((RouteItem) source).getPoint();
		for (int i = 0; i < mode; i++) {
			RouteItem node = getItem(i);
			if (node.getPoint().equals(location)) {
				Log.logger.error(STRINGS[25]);
				return false;
			}
		}
		return true;
	}
	
	@Override
	protected boolean acceptItem(final Element4 item) {
		if (!super.acceptItem(item)) {
			return false;
		}
		return true;
	}

	@Override
	protected boolean allowsMultiple() {
		return true;
	}
	
	@Override
	public void begin(final Object target, final Function<Object, Callback> collect) {
		super.begin(target, collect);
		progress.start();
		this.collected = new ArrayList<Edge>();
	} 
	
	@Override
	protected void end() {
		super.end();
		progress.stop();
		this.collected = null;
	}
	
	@Override
	protected boolean process(final RouteItem item) {
		try {
			addItem((Element4) item);
		} catch (Exception e) {
			Log.logger.error(Log.format(e));
		}
		return true;
	}
	
	@Override
	protected boolean collect(final RouteItem item) {
		if (!fallback) {
			return false;
		}
		if (size() > 0) {
			collected.add(item.getEdge());
			if (item.node != null) {
				item.node.refresh();
			}
		}
		return true;
	}
	
	@Override
	public Object run() {
		List<Edge> data;
		data = new ArrayList<Edge>();
		if (!fallback) {
			Log.logger.debug(STRINGS[8]);
			for (int i = 0; i < size(); i++) {
				RouteItem item = getItem(i);
				Point3 location = item.getPoint();
				Edge point = new SamplePoint(location);
				data.add(point);
			}
		} else {
			data = collected;
		}
		return optimize(data); 
	}
	
	private Curve optimize(final List<Edge> points) {
		ProgressPanel panel = Workspace3.current() != null ? Workspace3.current().project() : null;
		ProgressPanel.restart(panel, Messages.format(STRINGS[9], new Object[0]));
		if (panel != null) panel.setIndeterminate(true);
		Log.logger.debug(STRINGS[22]);
		ModelThree sphere = new ModelThree();
		boolean status = sphere.fit(points);
		Log.logger.debug(STRINGS[4]);
		if (!status) {
			Log.logger.debug(STRINGS[26]);
			DetectReport.reportFailure();
			ProgressPanel.hideControls(panel);
			return null;
		}
		if (ProgressPanel.checkCancelled(panel)) {
			DetectReport.reportFailure();
			ProgressPanel.hideControls(panel);
			return null;
		}
		double[] vals = sphere.getParameters();
		Point3 center = new Point3(vals[0], vals[1], vals[2]);
		double radius = vals[3];
		if (radius > DesignSettings.sphereRadiusMax) {
			Log.logger.debug(STRINGS[1]);
			DetectReport.reportFailure();
			ProgressPanel.hideControls(panel);
			return null;
		}
		Item item = AppContext3.getCurrentItem();
		if (item == null) {
			DetectReport.reportFailure();
			ProgressPanel.hideControls(panel);
			return null;
		}
		DataSource source = item.getSource();
		Point3 resolved = ProjectInfo.resolve(center, source);
		Log.logger.debug(STRINGS[17]);
		List contexts = AppContext.listContexts();
		Curve best = new Curve(null, source);
		best.setPosition(resolved, source, false);
		best.setRadius(radius, false);
		best.setName(STRINGS[21], false);
		best.setFlag(true, false);
		best.finish();
		AbstractModel err = best.trace(contexts, null, false, 0, null, 2);
		if (err != null) {
			best.setAttribute(STRINGS[16], err.toString(), false);
		}
		Log.logger.debug(STRINGS[12]);
		if (refine) {
			Log.logger.debug(STRINGS[10]);
			Curve outer = new Curve(null, source);
			outer.setPosition(resolved, source, false);
			outer.setRadius(1.1d * radius, false);
			outer.finish();
			Curve inner = new Curve(null, source);
			inner.setPosition(resolved, source, false);
			inner.setRadius(0.9d * radius, false);
			inner.finish();
			List<Individual> solids = new ArrayList<Individual>();
			solids.add(new WeightedIndividual(outer));
			List<Individual> voids = new ArrayList<Individual>(); 
			voids.add(new WeightedIndividual(inner, ModeFlag.EXCLUDE));
			List found = Intersector.intersect(solids, contexts, voids, 
					source, 2, false, 0, null, 0, Estimator::new, null);
			List<Edge> shellPoints = new ArrayList<Edge>();
			for (Object node : found) {
				Edge sample = (Edge) node;
				Point3 location = sample.getCenter();
				if (!inner.contains(location)) {
					shellPoints.add(sample);
				}
			}
			if (ProgressPanel.checkCancelled(panel)) {
				DetectReport.reportFailure();
				ProgressPanel.hideControls(panel);
				return null;
			}
			Log.logger.debug(STRINGS[14]);
			ModelThree refined = ModelThree.solve(center, radius, shellPoints, null);
			if (refined != null) {
				Log.logger.debug(STRINGS[7]);
				vals = refined.getParameters();
				Point3 refinedCenter = new Point3(vals[0], vals[1], vals[2]);
				double refinedRadius = vals[3];
				Curve curve = new Curve(null, source);
				curve.setPosition(refinedCenter, source, false);
				curve.setRadius(refinedRadius, false);
				curve.setName(best.getName(), false);
				curve.setFlag(true, false);
				curve.finish();
				Log.logger.debug(STRINGS[27]);
				AbstractModel refinedError = curve.trace(contexts, null, false, 0, null, 2);
				if (err != null) {
					curve.setAttribute(STRINGS[15], err.toString(), false);
				}
				if (err == null || (refinedError != null && refinedError.getError() < err.getError())) { // is better
					Log.logger.debug(STRINGS[20]);
					best = curve;
				} else {
					Log.logger.debug(STRINGS[18]);
				}
			}
		}
		Log.logger.debug(STRINGS[19]);
		best.attach(item, (String) null);
		DetectReport.reportSuccess(2f * best.measure(false));
		ProgressPanel.hideControls(panel);
		return best;
	}
	
	public RouteItem getItem(final int index) {
		Object item = inputs.get(index);
		if (item instanceof RouteItem) {
			return (RouteItem) item;
		} else {
			return null;
		}
	}
	
	public int size() {
		return inputs.size();
	}

}
