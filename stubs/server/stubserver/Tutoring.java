// The stub server's endpoints for the jobs of issue 12.
package stubserver;

class Tutoring {
    Tutoring(StubServer server) {
    }
}
