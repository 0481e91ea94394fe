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

import h.b.v1.i_2;
import h.b.v1.j_2;

/**
 * Static gRPC server handlers for the Firestore v1 RPCs, one per FirestoreGrpc method. Each
 * request/response handler passes its own FirestoreGrpc method descriptor and the caller's
 * observer to i_2.e. The descriptor picks the RPC, so each handler must use the descriptor named
 * after it.
 */
public final class FirestoreCallDelegates {

    public static void batchGetDocuments(FirestoreGrpc.AsyncService asyncService, BatchGetDocumentsRequest batchGetDocumentsRequest, j_2 responseObserver) {
        i_2.e(FirestoreGrpc.getBatchGetDocumentsMethod(), responseObserver);
    }

    public static void beginTransaction(FirestoreGrpc.AsyncService asyncService, BeginTransactionRequest beginTransactionRequest, j_2 responseObserver) {
        i_2.e(FirestoreGrpc.getBeginTransactionMethod(), responseObserver);
    }

    public static void commit(FirestoreGrpc.AsyncService asyncService, CommitRequest commitRequest, j_2 responseObserver) {
        i_2.e(FirestoreGrpc.getCommitMethod(), responseObserver);
    }

    public static void createDocument(FirestoreGrpc.AsyncService asyncService, CreateDocumentRequest createDocumentRequest, j_2 responseObserver) {
        i_2.e(FirestoreGrpc.getCreateDocumentMethod(), responseObserver);
    }

    public static void deleteDocument(FirestoreGrpc.AsyncService asyncService, DeleteDocumentRequest deleteDocumentRequest, j_2 responseObserver) {
        i_2.e(FirestoreGrpc.getDeleteDocumentMethod(), responseObserver);
    }

    public static void getDocument(FirestoreGrpc.AsyncService asyncService, GetDocumentRequest getDocumentRequest, j_2 responseObserver) {
        i_2.e(FirestoreGrpc.getGetDocumentMethod(), responseObserver);
    }

    public static void listCollectionIds(FirestoreGrpc.AsyncService asyncService, ListCollectionIdsRequest listCollectionIdsRequest, j_2 responseObserver) {
        i_2.e(FirestoreGrpc.getListCollectionIdsMethod(), responseObserver);
    }

    public static void listDocuments(FirestoreGrpc.AsyncService asyncService, ListDocumentsRequest listDocumentsRequest, j_2 responseObserver) {
        i_2.e(FirestoreGrpc.getListDocumentsMethod(), responseObserver);
    }

    /**
     * Listen is a bidirectional stream in Firestore v1. Like write, it goes through i_2.d and
     * returns a j_2 to the caller, where the request/response handlers return void.
     */
    public static j_2 listen(FirestoreGrpc.AsyncService asyncService, j_2 streamObserver) {
        return i_2.d(FirestoreGrpc.getListenMethod(), streamObserver);
    }

    public static void rollback(FirestoreGrpc.AsyncService asyncService, RollbackRequest rollbackRequest, j_2 responseObserver) {
        i_2.e(FirestoreGrpc.getRollbackMethod(), responseObserver);
    }

    public static void runAggregationQuery(FirestoreGrpc.AsyncService asyncService, RunAggregationQueryRequest runAggregationQueryRequest, j_2 responseObserver) {
        i_2.e(FirestoreGrpc.getRunAggregationQueryMethod(), responseObserver);
    }

    public static void runQuery(FirestoreGrpc.AsyncService asyncService, RunQueryRequest runQueryRequest, j_2 responseObserver) {
        i_2.e(FirestoreGrpc.getRunQueryMethod(), responseObserver);
    }

    public static void updateDocument(FirestoreGrpc.AsyncService asyncService, UpdateDocumentRequest updateDocumentRequest, j_2 responseObserver) {
        i_2.e(FirestoreGrpc.getUpdateDocumentMethod(), responseObserver);
    }

    /**
     * Write is a bidirectional stream, handled the same way as listen.
     */
    public static j_2 write(FirestoreGrpc.AsyncService asyncService, j_2 streamObserver) {
        return i_2.d(FirestoreGrpc.getWriteMethod(), streamObserver);
    }
}
