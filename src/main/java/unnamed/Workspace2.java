package unnamed;

/**
 * A piece of work done on a part of the scene; entries that belong to it refer to it. As a {@link Contour} it
 * searches its index for the points inside the shapes put into it (see {@link #addShape}).
 */
public class Workspace2 extends Contour {

	private final java.util.List<Individual> individuals;
	private final java.util.Map<RecordParser, ModeFlag> modes = new java.util.LinkedHashMap<>();
	/** the node tree of the scene part the work is on, whether its shapes stand alone, and the name of the work */
	private final Filter2 scene;
	private final boolean isolate;
	private final String label;

	/**
	 * @param index the point index searched; null for none
	 * @param isolate whether the shapes put into the work stand alone (the rest of the scene left out)
	 */
	public Workspace2(Filter2 scene, BaseIndex index, boolean isolate, String label) {
		this(scene, index, new java.util.ArrayList<>(), isolate, label);
	}

	private Workspace2(Filter2 scene, BaseIndex index, java.util.List<Individual> individuals, boolean isolate,
			String label) {
		super(new Contour.Source(index), individuals);
		this.individuals = individuals;
		this.scene = scene;
		this.isolate = isolate;
		this.label = label;
	}

	/** @return the single items the work is done on */
	public java.util.List<Individual> getIndividuals() {
		return individuals;
	}

	/**
	 * Puts the shape into the work: with {@link ModeFlag#ISOLATE} its inside is searched; with another mode it is
	 * taken out.
	 *
	 * @return whether the shape is in the work
	 */
	public synchronized boolean addShape(ActiveComponent shape, ModeFlag mode) {
		if (shape == null)
			return false;
		release(shape);
		if (mode != ModeFlag.ISOLATE)
			return false;
		individuals.add(new Individual(shape));
		return true;
	}

	/** Puts the block of the document into the work with the mode (see {@link #addShape}); margin is not used. */
	public boolean apply(ActiveComponent block, DataSource document, ModeFlag mode, float margin) {
		return addShape(block, mode);
	}

	/** Takes the shape out of the work. */
	public synchronized void release(ActiveComponent shape) {
		individuals.removeIf(i -> i.getComponent() == shape);
	}

	/**
	 * Puts the block of an item into the work with the mode; with {@link ModeFlag#NONE} it is taken out.
	 *
	 * @return whether there was a block to put
	 */
	public synchronized boolean apply(RecordParser block, ModeFlag mode) {
		if (block == null)
			return false;
		if (mode == null || mode == ModeFlag.NONE)
			modes.remove(block);
		else
			modes.put(block, mode);
		return true;
	}

	/** @return the mode the block takes part in the work with; NONE when it takes no part */
	public synchronized ModeFlag getMode(RecordParser block) {
		return modes.getOrDefault(block, ModeFlag.NONE);
	}

	/** Puts the branch holding the point cloud into the space. */
	public void attach(PointCloud cloud, org.jogamp.java3d.BranchGroup branch, SceneSpace space) {
		space.add(branch);
	}

	/** Takes the branch holding the point cloud out of the space. */
	public void detach(PointCloud cloud, org.jogamp.java3d.BranchGroup branch, SceneSpace space) {
		space.remove(branch);
	}
}
