/*
 * Gives each Firestore v1 RPC a default server answer that tells the client the method is not
 * implemented, using gRPC's ServerCalls helpers. The fourteen handlers keep no fields and share no
 * state, so they can run in any order and on any thread. Twelve take a request and return nothing,
 * and two stream and return an observer. The outcome depends only on the method descriptor each
 * handler passes.
 */
package firestore.grpc;

import com.google.firestore.v1.BatchGetDocumentsRequest;
import com.google.firestore.v1.BeginTransactionRequest;
import com.google.firestore.v1.CommitRequest;
import com.google.firestore.v1.CreateDocumentRequest;
import com.google.firestore.v1.DeleteDocumentRequest;
import com.google.firestore.v1.FirestoreGrpc;
import com.google.firestore.v1.GetDocumentRequest;
import com.google.firestore.v1.ListCollectionIdsRequest;
import com.google.firestore.v1.ListDocumentsRequest;
import com.google.firestore.v1.RollbackRequest;
import com.google.firestore.v1.RunAggregationQueryRequest;
import com.google.firestore.v1.RunQueryRequest;
import com.google.firestore.v1.UpdateDocumentRequest;

import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

/**
 * Static gRPC server handlers for the Firestore v1 RPCs, one per FirestoreGrpc method. Each
 * request/response handler passes its own FirestoreGrpc method descriptor and the caller's
 * observer to ServerCalls.asyncUnimplementedUnaryCall. The descriptor picks the RPC, so each handler
 * must use the descriptor named after it.
 */
public final class FirestoreCallDelegates {

    public static void batchGetDocuments(FirestoreGrpc.AsyncService asyncService, BatchGetDocumentsRequest batchGetDocumentsRequest, StreamObserver responseObserver) {
        // asyncUnimplementedUnaryCall calls onError on the observer with Status.UNIMPLEMENTED,
        // whose description carries the descriptor's full method name, e.g. "Method
        // google.firestore.v1.Firestore/BatchGetDocuments is unimplemented"; no onNext or
        // onCompleted follows.
        ServerCalls.asyncUnimplementedUnaryCall(FirestoreGrpc.getBatchGetDocumentsMethod(), responseObserver);
    }

    public static void beginTransaction(FirestoreGrpc.AsyncService asyncService, BeginTransactionRequest beginTransactionRequest, StreamObserver responseObserver) {
        ServerCalls.asyncUnimplementedUnaryCall(FirestoreGrpc.getBeginTransactionMethod(), responseObserver);
    }

    public static void commit(FirestoreGrpc.AsyncService asyncService, CommitRequest commitRequest, StreamObserver responseObserver) {
        ServerCalls.asyncUnimplementedUnaryCall(FirestoreGrpc.getCommitMethod(), responseObserver);
    }

    public static void createDocument(FirestoreGrpc.AsyncService asyncService, CreateDocumentRequest createDocumentRequest, StreamObserver responseObserver) {
        // Creating a document ends in the same UNIMPLEMENTED error, so the client sees a failed
        // call, not a created document.
        ServerCalls.asyncUnimplementedUnaryCall(FirestoreGrpc.getCreateDocumentMethod(), responseObserver);
    }

    public static void deleteDocument(FirestoreGrpc.AsyncService asyncService, DeleteDocumentRequest deleteDocumentRequest, StreamObserver responseObserver) {
        ServerCalls.asyncUnimplementedUnaryCall(FirestoreGrpc.getDeleteDocumentMethod(), responseObserver);
    }

    public static void getDocument(FirestoreGrpc.AsyncService asyncService, GetDocumentRequest getDocumentRequest, StreamObserver responseObserver) {
        // A GetDocument call never yields a Document here; the observer only ever sees the error.
        ServerCalls.asyncUnimplementedUnaryCall(FirestoreGrpc.getGetDocumentMethod(), responseObserver);
    }

    public static void listCollectionIds(FirestoreGrpc.AsyncService asyncService, ListCollectionIdsRequest listCollectionIdsRequest, StreamObserver responseObserver) {
        ServerCalls.asyncUnimplementedUnaryCall(FirestoreGrpc.getListCollectionIdsMethod(), responseObserver);
    }

    public static void listDocuments(FirestoreGrpc.AsyncService asyncService, ListDocumentsRequest listDocumentsRequest, StreamObserver responseObserver) {
        // List calls get the error rather than an empty page, so a client cannot mistake the
        // answer for an empty collection.
        ServerCalls.asyncUnimplementedUnaryCall(FirestoreGrpc.getListDocumentsMethod(), responseObserver);
    }

    /**
     * Listen is a bidirectional stream in Firestore v1. Like write, it goes through
     * ServerCalls.asyncUnimplementedStreamingCall and returns a StreamObserver to the caller, where
     * the request/response handlers return void.
     */
    public static StreamObserver listen(FirestoreGrpc.AsyncService asyncService, StreamObserver streamObserver) {
        // The status goes out on streamObserver at once, before the client streams any request;
        // the returned observer then takes the client's messages and drops them.
        return ServerCalls.asyncUnimplementedStreamingCall(FirestoreGrpc.getListenMethod(), streamObserver);
    }

    public static void rollback(FirestoreGrpc.AsyncService asyncService, RollbackRequest rollbackRequest, StreamObserver responseObserver) {
        ServerCalls.asyncUnimplementedUnaryCall(FirestoreGrpc.getRollbackMethod(), responseObserver);
    }

    public static void runAggregationQuery(FirestoreGrpc.AsyncService asyncService, RunAggregationQueryRequest runAggregationQueryRequest, StreamObserver responseObserver) {
        // Aggregation queries fail the same way, and the RunAggregationQuery descriptor makes the
        // error name that method.
        ServerCalls.asyncUnimplementedUnaryCall(FirestoreGrpc.getRunAggregationQueryMethod(), responseObserver);
    }

    public static void runQuery(FirestoreGrpc.AsyncService asyncService, RunQueryRequest runQueryRequest, StreamObserver responseObserver) {
        ServerCalls.asyncUnimplementedUnaryCall(FirestoreGrpc.getRunQueryMethod(), responseObserver);
    }

    public static void updateDocument(FirestoreGrpc.AsyncService asyncService, UpdateDocumentRequest updateDocumentRequest, StreamObserver responseObserver) {
        ServerCalls.asyncUnimplementedUnaryCall(FirestoreGrpc.getUpdateDocumentMethod(), responseObserver);
    }

    /**
     * Follows the same pattern as listen but is tied to the Write descriptor, so a write stream
     * fails at once with UNIMPLEMENTED naming the Write method.
     */
    public static StreamObserver write(FirestoreGrpc.AsyncService asyncService, StreamObserver streamObserver) {
        return ServerCalls.asyncUnimplementedStreamingCall(FirestoreGrpc.getWriteMethod(), streamObserver);
    }
}
