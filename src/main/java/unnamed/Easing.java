package unnamed;

/** How a value moves from 0 to 1 over the course of a timed change, such as a fade. */
public enum Easing {
	LINEAR {
		@Override
		public float apply(float t) {
			return t;
		}
	},
	EASE_IN {
		@Override
		public float apply(float t) {
			return t * t;
		}
	},
	EASE_OUT {
		@Override
		public float apply(float t) {
			return 1 - (1 - t) * (1 - t);
		}
	},
	EASE_IN_OUT {
		@Override
		public float apply(float t) {
			return t < 0.5f ? 2 * t * t : 1 - 2 * (1 - t) * (1 - t);
		}
	};

	/** @return the value at the share t (0 to 1) of the time */
	public abstract float apply(float t);
}
