/*
 * Checks that JavaFileReader.getDeclarationsInSource turns source text into a map keyed by type
 * names joined with '$' for nesting, that a repeated name keeps the later declaration, and that an
 * unclosed block comment makes it throw.
 */
package ralvotro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.javaparser.ast.body.TypeDeclaration;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import org.junit.jupiter.api.Test;

class JavaFileReaderTest {
    @Test
    void mapsEveryDeclarationToItsJoinedName() {
        // Covers an enum, an interface holding an annotation type, and a class declared inside a
        // method; the local class is keyed under its enclosing class, with no part for the method.
        Map<String, TypeDeclaration> declarations = JavaFileReader.getDeclarationsInSource("""
                class Outer {
                    enum Color { RED }
                    interface Shape { @interface Marker {} }
                    void run() { class Local {} }
                }
                class Second {}
                """);
        assertEquals(Set.of("Outer", "Outer$Color", "Outer$Shape", "Outer$Shape$Marker", "Outer$Local", "Second"),
                declarations.keySet());
        // Each value is the declaration named by the last part of its key
        declarations.forEach((name, declaration) ->
                assertEquals(name.substring(name.lastIndexOf('$') + 1), declaration.getNameAsString()));
    }

    @Test
    void laterDeclarationReplacesEarlierOneOfSameName() {
        // Both top-level types are named A, so the enum, which comes second, is the one left.
        Map<String, TypeDeclaration> declarations = JavaFileReader.getDeclarationsInSource("class A {}\nenum A {}\n");
        assertEquals(Set.of("A"), declarations.keySet());
        assertTrue(declarations.get("A").isEnumDeclaration());
    }

    @Test
    void throwsWhenCommentIsNeverClosed() {
        // Only a NoSuchElementException passes; no map is returned.
        assertThrows(NoSuchElementException.class,
                () -> JavaFileReader.getDeclarationsInSource("class A {}\n/* never closed"));
    }
}
