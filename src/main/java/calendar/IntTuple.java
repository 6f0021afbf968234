/*
 * Value object holding three ints, and a fourth when built through the four-argument constructor.
 * Getters expose the first three, and equals and hashCode both use first, second and third, so
 * tuples that are equal also hash alike.
 */
package calendar;

import java.util.Objects;

public class IntTuple {
    private int first,second,third,fourth;

    public IntTuple(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public int getThird() {
        return third;
    }

    public int getSecond() {
        return second;
    }

    public int getFirst() {
        return first;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requiring the exact same runtime class means an instance of a subclass never equals a
        // plain IntTuple.
        if (o == null || getClass() != o.getClass()) return false;
        IntTuple intTuple = (IntTuple) o;
        return first == intTuple.first &&
                second == intTuple.second &&
                third == intTuple.third;
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second, third);
    }

    public IntTuple(int first, int second, int third, int fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
