/*
 * Parses Java source text with JavaParser and maps its class, interface, enum and annotation
 * declarations, nested ones included, to names built from their enclosing types. An anonymous
 * visitor pushes each such type onto a shared stack before visiting its members and pops it
 * afterwards, so the stack always mirrors the current nesting path.
 */
package ralvotro;

import com.github.javaparser.JavaParser;
import com.github.javaparser.ParserConfiguration;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.body.AnnotationDeclaration;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.EnumDeclaration;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.visitor.VoidVisitorAdapter;

import java.util.HashMap;
import java.util.Stack;
import java.util.stream.Collectors;

public class JavaFileReader {
    public static HashMap<String, TypeDeclaration> getDeclarationsInSource(String source) {
        HashMap<String, TypeDeclaration> result = new HashMap<>();
        JavaParser javaParser = new JavaParser(new ParserConfiguration());
        // If parsing yields no result, orElseThrow throws NoSuchElementException instead of
        // returning an empty map.
        CompilationUnit compilationUnit = javaParser.parse(source).getResult().orElseThrow();
        // Enclosing type declarations of the node being visited, outermost first
        Stack<TypeDeclaration> classStack = new Stack<>();
        new VoidVisitorAdapter<Object>() {
            @Override
            public void visit(AnnotationDeclaration annotation, Object arg) {
                visitType(annotation);
                // Children are visited while this type is still on the stack, so nested types get
                // its name as a prefix; popping first would drop it.
                super.visit(annotation, arg);
                classStack.pop();
            }

            @Override
            public void visit(EnumDeclaration n, Object arg) {
                visitType(n);
                super.visit(n, arg);
                classStack.pop();
            }

            @Override
            public void visit(ClassOrInterfaceDeclaration classInterface, Object arg) {
                visitType(classInterface);
                super.visit(classInterface, arg);
                classStack.pop();
            }

            // Registers the declaration under its nested name, e.g. Outer$Inner
            private void visitType(TypeDeclaration typeDeclaration) {
                classStack.push(typeDeclaration);
                String name = classStack.stream().map(typeDecl -> typeDecl.getName().toString()).collect(Collectors.joining("$"));
                // Equal names, such as same-named local classes in two methods, overwrite each
                // other, so only the last one visited remains.
                result.put(name, typeDeclaration);
            }

        }.visit(compilationUnit, null);
        return result;
    }
}
