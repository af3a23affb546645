package unnamed;

/** Converter, which inverses all functions of another Converter object. */
public final class InverseConverter implements Converter {

    private final Converter converter;

    public InverseConverter(Converter converter) {
        this.converter = converter;
    }

	@Override
    public final Object forward(Object v) {
        // Directions are swapped, so wrapping a converter twice restores its original behaviour.
        return converter.reverse(v);
    }

    @Override
    public final Object reverse(Object v) {
        return converter.forward(v);
    }

}
